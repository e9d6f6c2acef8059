// Stand-in for AdColony's SDK: the app only declares fields of this type.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
