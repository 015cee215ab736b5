package commodore;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyHandler implements KeyListener
{
	boolean w = false;
	boolean a = false;
	boolean d = false;
	boolean space = false;

	boolean one = false;
	boolean two = false;
	boolean three = false;
	boolean four = false;

	boolean esc = false;
	boolean enter = false;

	/**
	 * What the keyboard does if a key was pressed.
	 */
	public void keyPressed(KeyEvent e)
	{
		char key = e.getKeyChar();
		key = (key < 'a') ? (char) (key + 'a' - 'A') : key; // lowercase the key if it has not been done to it already.
		int code = e.getKeyCode();

		if(Main.gameStage == Main.MENU)
		{
			if(code == KeyEvent.VK_1) one = true;
			else if(code == KeyEvent.VK_2) two = true;
			else if(code == KeyEvent.VK_3) three = true;
			else if(code == KeyEvent.VK_4) four = true;
		}
		else if(key == 'w')       w     = true;
		else if(key == 'a')       a     = true;
		else if(key == 'd')       d     = true;
		else if(code == KeyEvent.VK_SPACE) space = true;
		else if(code == KeyEvent.VK_ESCAPE) esc = true;
		else if(code == KeyEvent.VK_ENTER)  enter = true;
	}

	// What the keyboard does if a key was released.
	public void keyReleased(KeyEvent e)
	{
	char key = e.getKeyChar();

	key = (key < 'a') ? (char) (key + 'a' - 'A') : key; // lowercase the key if it has not been done to it already.

	int code = e.getKeyCode();

	if(key == 'w') w = false;
	else if(key == 'a') a = false;
	else if(key == 'd') d = false;
	else if(code == KeyEvent.VK_SPACE) space = false;
	else if(code == KeyEvent.VK_1)      one = false;
	else if(code == KeyEvent.VK_2)      two = false;
	else if(code == KeyEvent.VK_3)	  three = false;
	else if(code == KeyEvent.VK_4)	   four = false;
	else if(code == KeyEvent.VK_ESCAPE)  esc = false;
	else if(code == KeyEvent.VK_ENTER)	enter = false;
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
