package com.dalvenix.webservice.user;

/**
 * User merge service: merge a normal user to the master user.
 */
public interface UserMergeService {

  /**
   * Merge a normal user to the master user.
   *
   * @param masterUserId The master user id.
   * @param userId id of the user to be merged.
   */
  public void merge(Long masterUserId, Long userId);
}
