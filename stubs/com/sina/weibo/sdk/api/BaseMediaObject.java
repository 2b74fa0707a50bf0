// Stand-in for the Sina Weibo SDK: base of the objects a Weibo message carries.
package com.sina.weibo.sdk.api;

public class BaseMediaObject {
}
