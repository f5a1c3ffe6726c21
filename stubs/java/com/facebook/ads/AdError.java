// Stand-in for Facebook Audience Network: fetches nothing; loads never fail, so nothing creates one.
package com.facebook.ads;

public class AdError {
}
