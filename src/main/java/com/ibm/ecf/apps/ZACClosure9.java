package com.ibm.ecf.apps;

import java.awt.event.MouseMotionAdapter;

final class ZACClosure9 extends MouseMotionAdapter
{
}
