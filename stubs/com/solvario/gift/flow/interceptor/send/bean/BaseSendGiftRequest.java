// Stand-in for the gift library's send flow: the base of a gift request being sent.
package com.solvario.gift.flow.interceptor.send.bean;

public class BaseSendGiftRequest {
}
