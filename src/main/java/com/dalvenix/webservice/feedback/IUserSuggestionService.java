/*
 * Contract for submitting a user suggestion; the single method returns nothing.
 */
package com.dalvenix.webservice.feedback;

import com.dalvenix.webservice.feedback.model.UserSuggestion;

public interface IUserSuggestionService {
	/**
	 * 提交用户意见
	 * @param suggestion
	 */
	void commitSuggestion(UserSuggestion suggestion);
}
