// Stand-in for the host's API bridge: the base of every API that CoreApiManager keeps.
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class BaseApi {
}
