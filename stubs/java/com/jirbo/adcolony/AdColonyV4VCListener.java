/* Stand-in for AdColony's reward listener (stubs/: the AdColony SDK is not served). */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
