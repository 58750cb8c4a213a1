// Stand-in for the host's marker of the skill-room seat core.
package com.yy.mobile.plugin.fennero.core.room;

public interface ZensaTraCore {
}
