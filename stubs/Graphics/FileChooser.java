/*
 * Stand-in for the maker's Graphics library (not to be had): a file chooser opened at a start
 * folder, with one filter per list of extensions.
 */
package Graphics;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    public FileChooser(String title, String startPath) {
        super(startPath);
        setDialogTitle(title);
    }

    public void addFileEx(String[] extensions) {
        StringBuilder description = new StringBuilder();
        for (String extension : extensions) {
            description.append(description.length() == 0 ? "*." : ", *.").append(extension);
        }
        addChoosableFileFilter(new FileNameExtensionFilter(description.toString(), extensions));
    }
}
