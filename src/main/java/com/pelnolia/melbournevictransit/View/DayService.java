/*
 * Empty class with no fields or methods; it carries no behaviour.
 */
package com.pelnolia.melbournevictransit.View;

public class DayService
{
}
