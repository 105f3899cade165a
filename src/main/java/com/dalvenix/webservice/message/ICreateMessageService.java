/*
 * Contract with one method that creates a new mobile message.
 */
package com.dalvenix.webservice.message;

import com.dalvenix.webservice.message.model.NewMobileMessage;

public interface ICreateMessageService {
	void createMessage(NewMobileMessage message);
}
