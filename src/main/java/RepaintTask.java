import java.util.TimerTask;

public final class RepaintTask extends TimerTask
	{

		private GameCanvas look;

		public RepaintTask(GameCanvas l)
		{
			look = l;
		}

		public final void run()
		{
			look.repaint();
		}

	}
