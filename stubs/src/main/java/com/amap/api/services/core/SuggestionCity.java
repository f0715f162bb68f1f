// Stand-in for the AMap search SDK's com.amap.api.services.core.SuggestionCity. The stand-in
// search never suggests other cities, so there is nothing in it.
package com.amap.api.services.core;

public class SuggestionCity {
}
