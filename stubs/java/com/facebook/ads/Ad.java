// Stand-in for Facebook Audience Network (not served here).
package com.facebook.ads;

public interface Ad {
}
