/*
 * Stand-in for the maker's Graphics library (not to be had): a file chooser opened at a start
 * folder, with one filter per list of extensions; it opens on the first filter, and a save dialog
 * gives a name without an extension the chosen filter's first extension.
 */
package Graphics;

import java.io.File;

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
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description.toString(), extensions);
        addChoosableFileFilter(filter);
        if (getFileFilter() == getAcceptAllFileFilter()) {
            setFileFilter(filter);
        }
    }

    @Override
    public void approveSelection() {
        File file = getSelectedFile();
        if (getDialogType() == SAVE_DIALOG && file != null && file.getName().indexOf('.') < 0
                && getFileFilter() instanceof FileNameExtensionFilter) {
            setSelectedFile(new File(file.getPath() + "." + ((FileNameExtensionFilter) getFileFilter()).getExtensions()[0]));
        }
        super.approveSelection();
    }
}
