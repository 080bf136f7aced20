/*
 * Mouse adapter that overrides nothing, so it ignores every mouse event.
 */
package com.ibm.ecf.apps;

import java.awt.event.MouseAdapter;

final class ZACEmptyMouseListener extends MouseAdapter
{
}
