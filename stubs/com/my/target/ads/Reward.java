// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): what a rewarded ad grants.
package com.my.target.ads;

public final class Reward {
    public final String type;

    public Reward(String type) {
        this.type = type;
    }
}
