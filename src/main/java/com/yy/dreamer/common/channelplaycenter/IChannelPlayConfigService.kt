package com.yy.dreamer.common.channelplaycenter

/**
 * Protocol API of the channel play configs, served through the Smart registry.
 */
interface IChannelPlayConfigService
