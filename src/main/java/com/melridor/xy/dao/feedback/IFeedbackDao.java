/*
 * Feedback persistence through the inherited Integer-keyed CRUD operations only.
 */
package com.melridor.xy.dao.feedback;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.feedback.Feedback;

public interface IFeedbackDao extends IBaseDao<Feedback> {

}
