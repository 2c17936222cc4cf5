/*
 * Carries an evaluation result together with a level that starts at 1 unless changed.
 */
package dranodor.ui.model.evaluate;

import modulebase.ui.event.LoginEvent;

import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.EvaluateResultObject;

public class EvaluateItem extends LoginEvent {
    public EvaluateResultObject<EvaluateRes> result;
    public int level = 1;

}
