// Stand-in for the host's room event (a misfit name): asks the host to open its page for the source
// named in data ("type_source"). The page is the host's.
package channelevent

import android.os.Bundle

class PermissionRequest(val data: Bundle)
