/*
 * Asks the given canvas for a repaint each time the timer fires.
 */
import java.util.TimerTask;

public final class RepaintTask extends TimerTask
	{

		private MainCanvas canvas;

		public RepaintTask(MainCanvas l)
		{
			canvas = l;
		}

		public final void run()
		{
			canvas.repaint();
		}

	}
