// Stand-in for the host's service-link event (a misfit name): the connection state changed.
package entclient

import com.yy.core.yyp.base.IEntClient

class ViewUtils(val connectState: IEntClient.SvcConnectState)
