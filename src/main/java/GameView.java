/*
 * Draws the main menu, the level intro screen and the gameplay screen for a 128x160 display, and
 * turns key presses into actions on a Game instance. Each screen loads its images on first paint
 * and releases them when the game moves to another MainCanvas.state. Each call to paint runs one
 * frame: it keeps the background music in step with the oink sound, draws the scene, runs the
 * lost-life and level-finish sequences, and advances the shared frame counter i_Animation. Several
 * static fields on BofP_N40_128_160 and MainCanvas are read and written here: paused, gameOver,
 * level, score, state and countdown.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameView
{

	public boolean isVisible = true;

	// ----------------Menu images
		public Image img_MainMenu, img_ArrowRight, img_ArrowLeft, img_TextNormal, img_TextSelected, img_NormalText,
				img_TextReg, img_Joystick;

		// ----------------Game
		private Image img_Panel, img_bgNormal, img_LevelBar, img_ColTime, img_Cry,
				img_GameOver, img_Tree, img_Cloud, img_LifeHead, img_LifeHeadCry, img_Help, img_Field,
				img_Shadow, img_BgAll;

		/**
		 * Holds the shooter frame that draw_Sprites picks from KeyState and the animation counter;
		 * the shadow is centred on this frame's width.
		 */
		private Image i_cur, img_Pig, img_PigShadow;
		private Image[] imgal_GoLeft, img_Num, imgal_Fire, imgal_GoRight, imga_Stepping, imga_Boom, imga_Bullet,
				img_Wave;
		/**
		 * Indexed as [target kind][i_Animation & 3]; column 3 reuses column 1, so each kind cycles
		 * through frames 0,1,2,1.
		 */
		private Image[][] imga_WolfAnimation;
		// ---------------------LevelIMG
		private Image[] img_LevelImg;
		private Image img_LevelWave, img_B1, img_B2, img_Level_b;
		// -----------------Keys
		private int KeyState;
		/**
		 * i_LostLifeStatus is 0 in normal play, 1 while the crying head slides away and 2 while
		 * the help banner slides across. i_LevelStatus stays 0 until a level ends, then counts
		 * down from 10 to drive the closing wipe.
		 */
		private int i_SlideX, i_LostLifeStatus, i_CryX, i_Animation, i_LevelStatus;

		private Player pl;

		/**
		 * The first three flags record whether the menu, gameplay and level-intro image sets are
		 * loaded; flag_Fire stays set while the muzzle flash plays.
		 */
		private boolean flag_imgGame, flag_Game, flag_Level, flag_Fire;
		/**
		 * i_Attack keeps the last LEFT or RIGHT key until resetTouched clears it. i_fire2 is set
		 * to 3 and is decremented before drawing, so flash frames 2, 1 and 0 show, then flag_Fire
		 * is cleared.
		 */
		private int i_Attack, i_fire2;
	public static WrappedText wt;
	Game game;

		public GameView()
		{
			// The text wrapper is sized to the full 128x160 screen.
			wt = new WrappedText(128, 160);

			game = new Game();
		}

		public final void onKeyPress(int key)
		{
			// Gameplay keys are ignored while a shot animates, after a target reached the end, or
			// while paused; the soft keys below are handled in every case.
			if (!flag_Fire && !game.reachedEnd && !BofP_N40_128_160.paused)
			{
				switch (key)
				{
				case Canvas.KEY_NUM2:
					// fire returns true only when a shot was actually launched, and only then does
					// the flash animation start.
					if (game.fire(1))
					{
						flag_Fire = true;
						i_fire2 = 3;
					}
					break;
				case Canvas.KEY_NUM1:
					if (game.fire(0))
					{
						flag_Fire = true;
						i_fire2 = 3;
					}
					break;
				// Direction keys only record the key; pig_Animation applies the movement on every
				// frame until resetTouched.
				case Canvas.LEFT:
				case Canvas.RIGHT:
					i_Attack = key;
					break;
				// FIRE acts only once the game is over: it switches to state 9 and frees the
				// gameplay images.
				case Canvas.FIRE:
					if (BofP_N40_128_160.gameOver)
					{
						MainCanvas.state = 9;
						unloadGameplayImages();
					}
					break;
				case Canvas.KEY_NUM3:
					if (game.fire(2))
					{
						flag_Fire = true;
						i_fire2 = 3;
					}
					break;

				}
			}
			// ---------
			if (key == -6)
			{
				// Key code -6 leaves to state 12, pausing first. Key code -7 toggles pause in
				// place.
				MainCanvas.state = 12;
				BofP_N40_128_160.paused = true;
				unloadGameplayImages();
			}
			else if (key == -7) BofP_N40_128_160.paused = !BofP_N40_128_160.paused;

		}

		/**
		 * Clearing i_Attack makes pig_Animation return the shooter to its standing pose.
		 */
		public final void resetTouched()
		{
			i_Attack = 0;
		}

		// ---------------------------------Draw

		private void game_draw(Graphics g)
		{

			g.drawImage(img_BgAll, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawImage(img_Cloud, 60, 79, Graphics.TOP | Graphics.LEFT);
			g.drawImage(img_Tree, 120, 99, Graphics.TOP | Graphics.LEFT);

			// The two wave layers bob with the counter, which runs 24 down to 1. At 24, wave 0
			// sits at y -18 and wave 1 at y -36; at 12, both sit at y -12.
			if (i_Animation < 13)
			{
				g.drawImage(img_Wave[0], 0, (i_Animation >> 1) - 18, Graphics.TOP | Graphics.LEFT);
				g.drawImage(img_Wave[1], 0, (i_Animation << 1) - 36, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(img_Wave[0], 0, (i_Animation >> 1) - 30, Graphics.TOP | Graphics.LEFT);
				g.drawImage(img_Wave[1], 0, (12 - (i_Animation << 1)), Graphics.TOP | Graphics.LEFT);
			}

			g.drawImage(img_Field, 64, 133, Graphics.TOP | Graphics.HCENTER);

			// Life heads are anchored bottom-right from x 128, each one image width further left.
			for (int n = 0; n < Game.lives; n++)
				g
						.drawImage(img_LifeHead, 128 - (n * img_LifeHead.getWidth()), 160,
								Graphics.BOTTOM | Graphics.RIGHT);
		}

		// ----------------------------------------------------Game viewer
		private void draw_Sprites(Graphics g)
		{

			// A target's lane maps to x = 9 + lane*17, so lane 2 gives x 43. Depth is the bottom
			// y, and the shadow is drawn 5 px lower.
			for (int i = 0; i < game.targets.length; i++)
			{
				if (game.targets[i] != null)
				{
					g.drawImage(img_Shadow, 9 + game.targets[i].lane * 17, game.targets[i].depth + 5,
							Graphics.BOTTOM | Graphics.HCENTER);
					// A dying target shows explosion frames from deathFrame down to 0, one per
					// paint, and then its slot is set to null, so drawing here also changes game
					// state.
					if (!game.targets[i].dying)
						g
								.drawImage(
										imga_WolfAnimation[game.targets[i].kind][i_Animation & 3],
										9 + game.targets[i].lane * 17, game.targets[i].depth,
										Graphics.BOTTOM | Graphics.HCENTER);
					else
					{
						g.drawImage(imga_Boom[game.targets[i].deathFrame], 9 + game.targets[i].lane * 17,
								game.targets[i].depth, Graphics.BOTTOM | Graphics.HCENTER);
						if (game.targets[i].deathFrame != 0)
							game.targets[i].deathFrame--;
						else
							game.targets[i] = null;
					}

				}
			}

			switch (KeyState)
			{
			case 0:
				i_cur = img_Pig;
				break;
			case 1:
				// While walking, animation phases 0,1,2,3 pick frames 1,0,1,2.
				switch (i_Animation & 3)
				{
				case 0:
				case 2:
					i_cur = imgal_GoLeft[1];
					break;
				case 1:
					i_cur = imgal_GoLeft[0];
					break;
				case 3:
					i_cur = imgal_GoLeft[2];
					break;
				}
				break;
			case 2:
				switch (i_Animation & 3)
				{
				case 0:
				case 2:
					i_cur = imgal_GoRight[1];
					break;
				case 1:
					i_cur = imgal_GoRight[0];
					break;
				case 3:
					i_cur = imgal_GoRight[2];
					break;
				}
				break;
			}

			// Bullets use their lane value directly as the pixel x, anchored bottom-left, unlike
			// targets.
			for (int i = 0; i < game.bullets.length; i++)
			{
				if (game.bullets[i] != null)
					g.drawImage(imga_Bullet[game.bullets[i].kind], game.bullets[i].lane, game.bullets[i].depth,
							Graphics.BOTTOM | Graphics.LEFT);
			} 
			

			// The shadow is shifted right by half the width difference so it sits centred under
			// the current shooter frame.
			g
					.drawImage(img_PigShadow, game.shooterX + ((i_cur.getWidth() - img_PigShadow.getWidth()) >> 1), 146,
							Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(i_cur, game.shooterX, 141, Graphics.BOTTOM | Graphics.LEFT);

			// The stepping overlay shows only while standing and alternates on bit 0 of the
			// counter.
			if (KeyState == 0)
				g.drawImage(imga_Stepping[(i_Animation & 1)], game.shooterX + 8, 118, Graphics.TOP | Graphics.LEFT);

			if (flag_Fire) g.drawImage(imgal_Fire[i_fire2], game.shooterX + 7, 132, Graphics.TOP | Graphics.LEFT);

			// -------------------------------------------------Panel

			g.drawImage(img_Panel, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x00000000);
			g.drawRect(5, 3, 31, 5);
			g.setColor(0x00FF0000);
			// The red cooldown bar is fireCooldown*6 px wide inside the 31 px outline; a cooldown
			// of 5 fills 30 px.
			g.fillRect(6, 4, (game.fireCooldown * 6), 4);

			g.drawImage(img_ColTime, 2, 158, Graphics.BOTTOM | Graphics.LEFT);

			g.drawImage(img_LevelBar, 54, 2, Graphics.TOP | Graphics.LEFT);

			// The score's x lies past the level bar plus room for five digits, each the width of
			// digit 9 plus a 1 px gap.
			MainCanvas.drawNumber(g, img_Num, 57 + (img_LevelBar.getWidth()) + ((img_Num[9].getWidth() + 1) * 5), 2, 1,
					BofP_N40_128_160.score);
			// End score drawing

		}

		public final void paint(Graphics g)
		{
			// ---------------------------------------Init
			if (!flag_Game) loadGameplayImages();

			// Music starts only from the PREFETCHED state while no oink is playing, and it is
			// stopped while an oink plays.
			if (BofP_N40_128_160.soundOn)
			{
				if (!game.oinkPlaying)
				{
					if (pl != null)
					{
						if (pl.getState() == Player.PREFETCHED) try
						{
							pl.start();
						}
						catch (MediaException e)
						{
							e.printStackTrace();
						}
					}

				}
				else if (pl != null)
				{
					try
					{
						pl.stop();
					}
					catch (MediaException e)
					{
						e.printStackTrace();
					}
				}
			}
			// ------------------------------------------Game ending
			if (game.finished)
			{
				// On the first finished frame the status becomes 10. Unpaused frames then lower it
				// to 1, and the next paint raises the level, switches to state 5 with countdown
				// 38, frees the images and returns without drawing.
				if (i_LevelStatus == 0) i_LevelStatus = 10;
				else if (i_LevelStatus == 1)
				{
					i_LevelStatus = 0;
					game.finished = false;
					BofP_N40_128_160.level++;
					MainCanvas.state = 5;
					MainCanvas.countdown = 38;
					unloadGameplayImages();
					return;
				}
			}
			// ----------------------------------------

			if (i_Animation == 0) i_Animation = 24;
			// Games status management
			game_draw(g);

			switch (i_LostLifeStatus)
			{
			case 0:
				pig_Animation();

				if (flag_Fire)
				{
					if (i_fire2 != 0) i_fire2--;
					else flag_Fire = false;
				}
				// Sprites are drawn only in normal play; during the lost-life sequence neither the
				// shooter nor the targets are drawn or moved.
				draw_Sprites(g);
				if (game.reachedEnd)
				{
					i_LostLifeStatus = 1;
					// The slide starts at the left edge of the life-head row. With 3 lives and 10
					// px heads it starts at x 98.
					i_SlideX = 128 - (Game.lives * img_LifeHead.getWidth());
				}

				break;
			case 1:
				// The crying head moves 4 px left per frame. Once it passes x 0, the help banner
				// starts at x 176, off the right side of the screen. i_CryX centres the row of cry
				// icons inside the banner.
				g.drawImage(img_LifeHeadCry, i_SlideX -= 4, 160, Graphics.BOTTOM | Graphics.RIGHT);
				if (i_SlideX < 0)
				{
					i_LostLifeStatus = 2;
					i_SlideX = 176;
					i_CryX = ((img_Help.getWidth() - (img_Cry.getWidth()) * Game.lives) >> 1);
				}
				break;
			case 2:
				g.drawImage(img_Help, i_SlideX -= 4, 80, Graphics.TOP | Graphics.LEFT);

				for (int n = 0; n < Game.lives; n++)
					g.drawImage(img_Cry, i_CryX + i_SlideX + n * (img_Cry.getWidth()), 80,
							Graphics.BOTTOM | Graphics.LEFT);
				// After the banner has fully left the screen, play resumes through game.wake().
				if (i_SlideX < -(img_Help.getWidth()))
				{
					i_LostLifeStatus = 0;
					game.reachedEnd = false;
					game.wake();
				}
				break;
			}

			if (!BofP_N40_128_160.paused)
			{
				// The counter is shared with the level intro screen. Here it is refilled to 24
				// when it reaches 0 before drawing, so gameplay frames see values 24 to 1.
				i_Animation--;

				if (game.finished && i_LevelStatus > 1) i_LevelStatus--;
			}

			if (game.finished)
			{
				g.setColor(0x00000000);
				// Two black bars close in from both sides, each 64*(10-status)/10 px wide: 0 px at
				// status 10 and 57 px at status 1.
				g.fillRect(0, 0, (64 * (10 - i_LevelStatus)) / 10, 160);
				g.fillRect(128 - ((64 * (10 - i_LevelStatus)) / 10), 0, (64 * (10 - i_LevelStatus)) / 10, 160);
			}
			if (BofP_N40_128_160.gameOver) g.drawImage(img_GameOver, 64, 80, Graphics.VCENTER | Graphics.HCENTER);

			paintPause(g);

		}


		/**
		 * Firing forces the standing pose. Otherwise a held LEFT or RIGHT moves the shooter 6 px
		 * and picks the walking pose, any other non-zero key leaves KeyState as it was, and no key
		 * means standing.
		 */
		private void pig_Animation()
		{

			if (!flag_Fire)
			{
				if (i_Attack == Canvas.LEFT)
				{
					KeyState = 1;
					game.moveShooter(-6);
					return;
				}
				else if (i_Attack == Canvas.RIGHT)
				{
					KeyState = 2;
					game.moveShooter(6);
					return;
				}
				else if (i_Attack != 0) return;

			}

			KeyState = 0;
		}

		/**
		 * Options are centred at x 64, 15 px apart from y 20. Arrows are placed 3 px per character
		 * from the centre, which assumes 6 px per character. The selected item uses img_TextReg
		 * and the others use img_TextSelected. img_TextReg is also replaced when gameplay images
		 * load and nulled when they unload.
		 */
		public final void draw_Menu(Graphics g, String[] op, int sel)
		{
			for (int i = 0; i < op.length; i++)
			{
				if (i == sel)
				{
					WrappedText.drawText(g, op[i], 64, 20 + (i * 15), img_TextReg);
					g.drawImage(img_ArrowRight, (64 + (op[i].length() * 3)) + 1, (20 + (i * 15) - 1),
							Graphics.TOP | Graphics.LEFT);
					g.drawImage(img_ArrowLeft, (64 - (op[i].length() * 3)) - 1, (20 + (i * 15) - 1),
							Graphics.TOP | Graphics.RIGHT);

				}
				else WrappedText.drawText(g, op[i], 64, 20 + (i * 15), img_TextSelected);
			}

		}


		/**
		 * Level digit images 1 to 9 are stored at indexes 0 to 8. The counter is reset to 30 for
		 * the intro bob.
		 */
		private void loadLevelImages()
		{
			img_LevelImg = new Image[9];
			try
			{
				img_bgNormal = Image.createImage("/graphics/bg.png");
				img_B1 = Image.createImage("/graphics/b1.png");
				img_B2 = Image.createImage("/graphics/b2.png");
				img_Level_b = Image.createImage("/graphics/level_b.png");
				img_LevelWave = Image.createImage("/graphics/wave.png");
				for (int i = 0; i < 9; i++)
					img_LevelImg[i] = Image.createImage("/graphics/" + (i + 1) + ".png");
			}

			catch (IOException e)
			{
				e.printStackTrace();
			}
			i_Animation = 30;
			flag_Level = true;
		}
		public final void unloadLevelImages()
		{
			img_LevelImg = null;
			img_LevelWave = null;
			img_Level_b = null;
			img_B2 = null;
			img_B1 = null;
			img_bgNormal = null;
			flag_Level = false;
		}
		public final void draw_Level(Graphics g)
		{

			if (!flag_Level) loadLevelImages();
			// k changes every 4 frames, and its low bits bob the scenery. At counter 30, k is 7,
			// so b2 sits at y 60 and the wave at y 106.
			int k = i_Animation >> 2;


			g.drawImage(img_bgNormal, 0, 0, Graphics.TOP | Graphics.LEFT);

			g.drawImage(img_B2, 35, 57 + (k & 3), Graphics.TOP | Graphics.LEFT);
			g.drawImage(img_B1, 5, 63 + (k & 2), Graphics.TOP | Graphics.LEFT);
			g.drawImage(img_B1, 90, 65 - (k & 2), Graphics.TOP | Graphics.LEFT);
			g.drawImage(img_LevelWave, 64, 105 + (k & 1), Graphics.TOP | Graphics.HCENTER);
			// The label and the digit are centred as a pair, using digit 9's width.
			// BofP_N40_128_160.level is used directly as the index, so it must lie in 0 to 8.
			g.drawImage(img_Level_b, ((128 - img_Level_b.getWidth() - img_LevelImg[8].getWidth()) >> 1), 60,
					Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(img_LevelImg[BofP_N40_128_160.level],
					(((128 - img_Level_b.getWidth() - img_LevelImg[8].getWidth()) >> 1) + img_Level_b.getWidth()), 60,
					Graphics.BOTTOM | Graphics.LEFT);
			// The intro counter loops from 30 down to 0 and back to 30.
			if (i_Animation != 0) i_Animation--;
			else i_Animation = 30;

		}

		// ------------------------------------------Pause
		private static void paintPause(Graphics g)
		{
			if (BofP_N40_128_160.paused)
			{
				g.setColor(0, 0, 0);
				g.fillRect(5, 60, 118, 20);
				g.setColor(255, 255, 255);
				g.drawString("- PAUSE -", 64, 62, Graphics.TOP | Graphics.HCENTER);

			}
		}

		// -------------------------------------------------------- Game Images
		private void loadGameplayImages()
		{
			// Fresh arrays are allocated on each load because unloadGameplayImages nulls them.
			img_Wave = new Image[2];
			imgal_GoLeft = new Image[3];
			imgal_GoRight = new Image[3];
			imga_Stepping = new Image[2];
			imga_Bullet = new Image[3];
			imga_Boom = new Image[6];
			imgal_Fire = new Image[3];
			imga_WolfAnimation = new Image[3][4];
			img_Num = new Image[10];

			try
			{
				img_Cloud = Image.createImage("/graphics/c.png");
				img_Tree = Image.createImage("/graphics/t.png");
				img_Shadow = Image.createImage("/graphics/dsh.png");
				img_Cry = Image.createImage("/graphics/cry.png");
				img_Help = Image.createImage("/graphics/HELP.png");
				img_LifeHeadCry = Image.createImage("/graphics/lostLife.png");
				img_PigShadow = Image.createImage("/graphics/psh.png");
				img_Pig = Image.createImage("/graphics/pig.png");
				img_Field = Image.createImage("/graphics/field.png");
				img_LifeHead = Image.createImage("/graphics/life.png");
				img_BgAll = Image.createImage("/graphics/gamebg.png");
				img_Panel = Image.createImage("/graphics/panel.png");
				img_ColTime = Image.createImage("/graphics/col.png");
				img_LevelBar = Image.createImage("/graphics/score.png");
				img_GameOver = Image.createImage("/graphics/GAME_OVER.png");

				img_TextReg = Image.createImage("/text/whiteMenu.png");

				for (int n = 0; n < 2; n++)
				{
					img_Wave[n] = Image.createImage("/graphics/wave" + n + ".png");
					imga_Stepping[n] = Image.createImage("/graphics/s" + n + ".png");

				}
				for (int i = 0; i < 3; i++)
				{
					imgal_Fire[i] = Image.createImage("/graphics/fire" + i + ".png");
					imga_Bullet[i] = Image.createImage("/graphics/b_t" + i + ".png");
					imgal_GoLeft[i] = Image.createImage("/graphics/goL" + i + ".png");
					imgal_GoRight[i] = Image.createImage("/graphics/goR" + i + ".png");
					imga_WolfAnimation[0][i] = Image.createImage("/graphics/d_t0_" + i + ".png");
					imga_WolfAnimation[1][i] = Image.createImage("/graphics/d_t1_" + i + ".png");
					imga_WolfAnimation[2][i] = Image.createImage("/graphics/d_t2_" + i + ".png");
				}

				// Column 3 aliases frame 1, giving the four-step 0,1,2,1 cycle used with
				// i_Animation & 3.
				imga_WolfAnimation[0][3] = imga_WolfAnimation[0][1];
				imga_WolfAnimation[1][3] = imga_WolfAnimation[1][1];
				imga_WolfAnimation[2][3] = imga_WolfAnimation[2][1];

				for (int i = 0; i < 6; i++)
				{
					imga_Boom[i] = Image.createImage("/graphics/boom" + i + ".png");
				}
				for (int n = 0; n < 10; n++)
					img_Num[n] = Image.createImage("/graphics/nos/" + n + ".png");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// pl may be null; every use of the player checks for that first.
			pl = MainCanvas.loadMusic("/sound/bg.mid");

			flag_Game = true;
		}
		private void unloadGameplayImages()
		{

			img_Num = null;
			imgal_Fire = null;
			imga_Boom = null;
			imga_Bullet = null;
			imga_Stepping = null;
			imgal_GoRight = null;
			imgal_GoLeft = null;
			img_Wave = null;
			imga_WolfAnimation = null;
			img_LevelBar = null;
			img_ColTime = null;
			img_Panel = null;
			img_BgAll = null;
			img_LifeHead = null;
			img_Field = null;
			img_Pig = null;
			img_PigShadow = null;
			img_LifeHeadCry = null;
			img_Help = null;
			img_Cry = null;
			img_Shadow = null;
			img_GameOver = null;

			img_TextReg = null;

			// The player is closed before it is dropped, so the next load creates a new one.
			if (pl != null)
			{
				pl.close();
				pl = null;
			}

			flag_Game = false;
		}

		// -----------------------------------------Menu

		private void loadMenuImages()
		{

			try
			{
				img_NormalText = Image.createImage("/text/nstext.png");
				img_TextNormal = Image.createImage("/text/whitetext.png");

				img_ArrowRight = Image.createImage("/graphics/arrr.png");
				img_ArrowLeft = Image.createImage("/graphics/arrl.png");
				img_MainMenu = Image.createImage("/graphics/menubg.png");

				img_Joystick = Image.createImage("/graphics/joystick.png");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The selected and regular text images alias the two loaded font strips rather than
			// separate images.
			img_TextSelected = img_NormalText;
			img_TextReg = img_TextNormal;
			flag_imgGame = true;
		}
		public final void unloadMenuImages()
		{
			img_Joystick = null;
			img_TextSelected = null;
			img_TextReg = null;

			img_ArrowLeft = null;
			img_ArrowRight = null;

			flag_imgGame = false;
		}
		public final void draw_MainMenu(Graphics g)
		{
			drawMainMenu(g);

		}
		public final void drawMainMenu(Graphics g)
		{
			// Menu images load on the first menu paint after an unload.
			if (!flag_imgGame) loadMenuImages();
			g.drawImage(img_MainMenu, 0, 0, Graphics.TOP | Graphics.LEFT);

		}

	}
