/*
 * Checked exception wrapping a parse or I/O failure from AccessPlan.
 */
package com.sybase.asa.planview;

class AccessPlanException extends Exception
{
  AccessPlanException(Exception cause)
  {
     super(cause);
  }
}
