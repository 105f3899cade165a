/*
 * Serializable type with no fields, only a fixed serialization version number.
 */
package com.melridor.xy.domain.feedback;

import java.io.Serializable;

/**
 * A feedback record (see IFeedbackDao).
 */
public class Feedback implements Serializable {

	private static final long serialVersionUID = 3283504794315334565L;

}
