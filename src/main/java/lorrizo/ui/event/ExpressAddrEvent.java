/*
 * EventBus message carrying an express address, an event type and a count, targeted through
 * LoginEvent.
 */
package lorrizo.ui.event;

import modulebase.ui.event.LoginEvent;

import lorrizo.net.res.express.ExpressAddrRes;

public class ExpressAddrEvent extends LoginEvent {

    public int count; //返回数量
    public int type;
    public ExpressAddrRes expressAddr;
}
