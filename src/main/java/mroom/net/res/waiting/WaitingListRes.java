/*
 * Waiting-room response: a pending-visit count in obj plus the waiting entries.
 */
package mroom.net.res.waiting;

import java.util.List;

import modulebase.net.res.MBaseResult;

public class WaitingListRes extends MBaseResult {
    public int obj; //待就诊数
    public List<WaitingsRes> list;
}
