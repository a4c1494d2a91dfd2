import java.util.TimerTask;

public final class RepaintTask extends TimerTask
	{

		private MainCanvas look;

		public RepaintTask(MainCanvas l)
		{
			look = l;
		}

		public final void run()
		{
			look.repaint();
		}

	}
