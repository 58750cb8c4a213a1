// Stand-in for the host's base class of a plug-in core service.
package com.yy.core.base;

public abstract class ProfileService {
}
