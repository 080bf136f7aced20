/*
 * Mouse motion adapter with no overrides, so it ignores every move and drag.
 */
package com.ibm.ecf.apps;

import java.awt.event.MouseMotionAdapter;

final class ZACEmptyMouseMotionListener extends MouseMotionAdapter
{
}
