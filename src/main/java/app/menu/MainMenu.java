/*
 * Implicit list serving as the main menu, together with the exit-confirm, settings and info forms
 * it opens, and it handles the commands of all of them. The owning MainScreen attaches it as its
 * ScreenListener. That fills the list once, with icons cut from the "icons" strip, and shows it.
 * detach clears the screen reference so that later commands are ignored. Items are told apart by
 * comparing their text with bundle strings 0 to 4. The settings form exists only when the sound
 * object reports sound or vibration enabled.
 */
package app.menu;

import app.game.MainScreen;
import app.game.ResourceBundle;
import app.game.Settings;
import app.lifecycle.Screen2;
import app.lifecycle.ScreenListener;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MainMenu
extends List
implements CommandListener,
           ScreenListener
{
	private MainScreen screen;
    private final ResourceBundle bundle;
    private final Form exitForm;
    private Form settingsForm;
    private ChoiceGroup settingsChoices;
    public final Command exitCommand;
    public final Command cancelCommand;
    public Command settingsDoneCommand;
    public final Command selectCommand;

    /**
     * Set after the first attach, so items are appended only once, even if loading the icons
     * failed partway.
     */
    public boolean populated;
    
    public MainMenu(MainScreen s)
    {
        super(s.getResources().getString(20), 
              List.IMPLICIT);
        
        bundle = s.getResources();
        
        screen = s;
        
        setCommandListener(this);
        
        exitCommand = new Command(bundle.getString(8), 
                          Command.OK, 1);
        
        cancelCommand = new Command(bundle.getString(9), 
                          Command.BACK, 2);
        
        selectCommand = new Command(bundle.getString(11), 
                           Command.OK, 1);

        // The back command belongs to MainScreen, which is why commandAction compares against
        // screen.backCommand.
        addCommand(screen.backCommand);
        
        addCommand(selectCommand);
        
        exitForm = new Form(bundle.getString(21));
        
        exitForm.append(bundle.getString(28));
        
        exitForm.addCommand(exitCommand);
        exitForm.addCommand(cancelCommand);
        exitForm.setCommandListener(this);
        
        // The settings form and its done command are built only when there is something to toggle;
        // otherwise settingsForm and settingsDoneCommand stay null.
        if(screen.getSound().isSoundEnabled() || screen.getSound().isVibrationEnabled())
        {
            settingsDoneCommand = new Command(bundle.getString(10), 
                              Command.BACK, 1);
            
            settingsForm = new Form(bundle.getString(22));
            
            settingsChoices = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
            
            settingsForm.append(settingsChoices);
            
            settingsForm.addCommand(settingsDoneCommand);
            settingsForm.setCommandListener(this);
        }
    }

    public final void commandAction(Command c, Displayable d)
    {
        // After detach the screen is null and every command is dropped.
        if(screen == null)
        {
            return;
        }
        
        if(d == exitForm && c == exitCommand)
        {
            screen.quit();
        }
        
        else if(d == this && (c == List.SELECT_COMMAND || c == selectCommand))
        {
            // The selection is matched by item text, so attach must append items with the same
            // bundle strings compared here.
            String s = this.getString(this.getSelectedIndex());
            
            if(s.equals(bundle.getString(0)))
            {
            	Display.getDisplay(screen.getApp()).setCurrent(exitForm);
            }
            
            else if(s.equals(bundle.getString(1)))
            {
            	// Item 1 is only appended when settingsForm was built, so this branch never shows
            	// a null form.
            	Display.getDisplay(screen.getApp()).setCurrent(settingsForm);
            }
            
            else if(s.equals(bundle.getString(2)))
            {
                showInfo(bundle.getString(23), bundle.getString(17));
            }
            
            else if(s.equals(bundle.getString(3)))
            {
                screen.showList(true);
            }
            
            else if(s.equals(bundle.getString(4)))
            {
                StringBuffer sb = new StringBuffer(bundle.getString(18));
                
                // Builds the about text from bundle string 18, a space, the MIDlet-Version
                // property and string 19.
                sb.append(" ").append(screen.getApp().getAppProperty("MIDlet-Version")).append(bundle.getString(19));
                
                showInfo(bundle.getString(20), sb.toString());
            }
        }
        
        else if(c == screen.backCommand || c == cancelCommand)
        {
            // Back on the menu itself goes to the title screen. Back or cancel from any other form
            // returns to this menu.
            if(d == this)
            {
                screen.showTitle();
            }
            else
            {
            	Display.getDisplay(screen.getApp()).setCurrent(this);
            }
        }
        
        else if(c == settingsDoneCommand)
        {
            // Vibration, when present, is always the first choice and sound always the last,
            // matching the order attach appends them. With both present they are indices 0 and 1;
            // with one present, both expressions give index 0.
            if(screen.getSound().isVibrationEnabled())
            {
                Settings.vibrationEnabled = settingsChoices.isSelected(0);
            }
            
            if(screen.getSound().isSoundEnabled())
            {
                Settings.soundEnabled = settingsChoices.isSelected(settingsChoices.size()-1);
            }
            
            Display.getDisplay(screen.getApp()).setCurrent(this);
        }
    }

    public final void detach()
    {
        screen = null;
    }

    public final void attach(Screen2 m)
    {
        // The cast requires the attaching screen to be a MainScreen; any other Screen2 throws
        // ClassCastException.
        screen = (MainScreen)m;
        
        if(!populated)
        {
            try
            {
                // Each icon is the 12x14 cell at column n of the strip, where n matches the index
                // of the bundle string it labels, from 0 to 6.
                Image image = bundle.takeImage("icons", false);
                
                append(bundle.getString(0), 
                       subImage(image, 0, 0, 12, 14));
                
                if(screen.getSound().isSoundEnabled() || screen.getSound().isVibrationEnabled())
                {
                    append(bundle.getString(1), 
                           subImage(image, 1, 0, 12, 14));
                }
                
                append(bundle.getString(2), 
                       subImage(image, 2, 0, 12, 14));

                append(bundle.getString(3), 
                       subImage(image, 3, 0, 12, 14));

                append(bundle.getString(4), 
                       subImage(image, 4, 0, 12, 14));
                
                if(screen.getSound().isVibrationEnabled())
                {
                	settingsChoices.append(bundle.getString(5), 
                              subImage(image, 5, 0, 12, 14));
                	
                    settingsChoices.setSelectedIndex(0, Settings.vibrationEnabled);
                }
                
                if(screen.getSound().isSoundEnabled())
                {
                    settingsChoices.append(bundle.getString(6), 
                              subImage(image, 6, 0, 12, 14));
                    
                    settingsChoices.setSelectedIndex(settingsChoices.size()-1, Settings.soundEnabled);
                }
            }
            
            catch(Exception e)
            {}
            
            // A failure while loading or cutting icons is swallowed. Items appended before it stay
            // and populated is still set, so there is no retry on a later attach.
            populated = true;
        }
        
        Display.getDisplay(screen.getApp()).setCurrent(this);
    }
    
    /**
     * Each info form is created fresh and offers the shared back command, which commandAction maps
     * back to this menu.
     */
    private final  void showInfo(String title, String info)
    {
        Form form = new Form(title);
        
        form.append(info);
        
        form.addCommand(screen.backCommand);
        form.setCommandListener(this);
        
        Display.getDisplay(screen.getApp()).setCurrent(form);
    }

    // Cuts cell (x, y) of size w*h out of an icon strip.
    private static final Image subImage(Image img, int x, int y, int w, int h)
    {
        Image buffer = Image.createImage(w, h);
        
        // Drawing the strip shifted left by x*w and up by y*h into a blank w*h image keeps only
        // the wanted cell; for example x=3 and w=12 puts strip pixels 36 to 47 at 0 to 11.
        // Image.createImage(Image) then returns an immutable copy of the mutable buffer.
        buffer.getGraphics().drawImage(img, -x * w, -y * h, Graphics.TOP | Graphics.LEFT);
        
        return Image.createImage(buffer);
    }
}
