// Replacement for the info-dialog library's action type (the library is not served).
package callbacks;

public interface ActionListener {

    void onAction();
}
