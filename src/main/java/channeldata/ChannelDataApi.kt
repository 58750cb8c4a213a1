package channeldata

// TEMPORARY until the seat-service branch is merged (it defines the seat service interface).
interface ChannelDataApi {
    fun preloadSeatInfo(sid: Long, ssid: Long)
}
