/*
 * Implements IChannelPlayConfigService while adding and overriding nothing.
 */
package channelplay

import com.yy.dreamer.common.channelplaycenter.IChannelPlayConfigService

class ChannelPlayConfigServiceImpl : IChannelPlayConfigService
