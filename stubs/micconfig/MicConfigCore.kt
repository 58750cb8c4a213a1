// Stand-in for the host's mic config: how many users the mic queue takes (the host's config; 20).
package micconfig

class MicConfigCore {
    @Volatile
    var maxMicUserSize = 20
}
