/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry
 * serves: a Canvas in full-screen mode, so that the soft keys (-6, -7)
 * reach keyPressed.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
  /**
   * Unlike Nokia's FullCanvas, which throws on addCommand, this stub accepts commands.
   */
  protected FullCanvas()
  {
    setFullScreenMode(true);
  }
}
