package com.ibm.ecf.apps;

import java.awt.event.MouseAdapter;

final class ZACClosure8 extends MouseAdapter
{
}
