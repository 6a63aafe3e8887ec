// Stand-in for the mediation library's error type that the listeners pass.
package com.ironsource.sdk.error;

public class SdkError {
}
