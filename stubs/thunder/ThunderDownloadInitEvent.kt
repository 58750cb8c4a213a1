// Stand-in for the host's audio SDK (Thunder) event: the SDK is downloaded and initialized.
package thunder

class ThunderDownloadInitEvent
