package com.elvilix.client;

/**
 *  <p>
 *  Title : OMTableTabInterface.</p>
 *
 *  <p>
 *  Description :  Callbacks from an OMTable to the tab hosting it.</p>
 *
 */
public interface OMTableTabInterface {

  /**
   * Interface fields are implicitly static and final, so this is a constant false.
   */
  boolean changed = false;

  void Add();
  void DeleteMsg();
  void SetFocusBorder();
  void EditTableCellDone(boolean isChanged);
}
