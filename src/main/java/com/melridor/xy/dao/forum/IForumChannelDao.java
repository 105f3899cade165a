/*
 * ForumChannel persistence through the inherited Integer-keyed CRUD operations only.
 */
package com.melridor.xy.dao.forum;

import com.melridor.xy.dao.IBaseDao;
import com.melridor.xy.domain.forum.ForumChannel;

public interface IForumChannelDao extends IBaseDao<ForumChannel> {

}
