/*
 * Gives a session's user two modal dialogs: one to change the password and one to view the
 * account's login and user name read-only. Each dialog class is built through a factory that is
 * wrapped in a proxy that reuses one window. The static entry methods pop the window up first and
 * only then hand it the Session. The password dialog asks for the old password, the new one and a
 * repeat of it, changes the password through the session, and then replaces the session's source
 * so it carries the new password.
 */
package solvitix.project;

import java.awt.KeyboardFocusManager;

import solvitix.util.Language;

import palio.application.gui.StandardFormFrame;
import palio.application.session.DefaultSessionSource;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.dynamic.Dynamic;
import torn.gui.GUIUtils;
import torn.gui.form.FieldValidationException;
import torn.gui.form.FieldValidator;
import torn.gui.form.Form;
import torn.gui.form.FormField;
import torn.gui.form.StandardForm;
import torn.gui.frame.WindowPopupManager;
import torn.gui.frame.WindowPopupProxy;
import torn.omea.framework.errors.OmeaException;
import torn.omea.utils.JavaUtils;

/**
 * Klasa zarządzająca użytkownikami. Tworzy odpowiednie okienka i dokonuje
 * operacji zarządzania użytkownikami.
 *
 */
public class UserManager
{
    /** Formular do wprowadzenia nowego hasła. */
    private static void insertPasswordParts( StandardForm form )
    {
        // Field keys are the names the validator and performAction use to read values back, so a
        // renamed key must change in all three places.
        form.addStringField( "old_password", CommonsLanguage.getText( "password.previous" ), StandardForm.PASSWORD );
        form.addBevelSeparator();
        form.addStringField( "password", CommonsLanguage.getText( "password.new" ), StandardForm.PASSWORD );
        form.addStringField( "password_repeat", CommonsLanguage.getText( "password.repetition" ), StandardForm.PASSWORD );
        // The check hangs on the "password" field but also reads "password_repeat", so a mismatch
        // is reported against the new-password field.
        form.addFieldValidator( "password", new FieldValidator() {
            public void validate( FormField field ) throws FieldValidationException
            {
                String
                        first = ( String ) form.getField( "password" ),
                        second = ( String ) form.getField( "password_repeat" );
                // If the helper finds the two entries different, the validation exception carries
                // the localized message and the form's action does not go ahead.
                if ( !JavaUtils.comparePasswords( first, second ) )
                    throw new FieldValidationException( CommonsLanguage.getText( "password.wrong-repetition" ) );
            }
        } );
    }

    /**
     * Zmiana hasła użytkownika aktywnej sesji.
     */
    public static class PasswordChangeFrame extends StandardFormFrame
    {
        /**
         * Stays null until setActiveSession is called; performAction dereferences it without a
         * check.
         */
        private Session session;

        public PasswordChangeFrame()
        {
            super( Language.getText( "users.change-password-for-user" ), 75 );
            setModal( true );
            // The dialog's parent is whichever window holds keyboard focus when the constructor
            // runs.
            setParentFrameFromComponent( KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() );
            setupFrame();
            pack();
            // Centering comes after pack so that it works from the packed size.
            GUIUtils.centerOnScreen( this );
        }

        protected Form createForm()
        {
            StandardForm form = new StandardForm();
            insertPasswordParts( form );
            return form;
        }

        /**
         * Ustawia sesję, której hasło ma zostać zmienione przez to okienko.
         * @param session Sesja, której (domyślny) użytkownik ma zostać zmieniony.
         */
        public void setActiveSession( Session session )
        {
            this.session = session;
        }

        /**
         * Zmienia hasło użytkownika aktywnej sesji.
         * @return <code>true</code>, jeżeli wszyskto poszło zgodnie z planem, <code>false</code>, w przeciwnym przypadku.
         */
        @Override protected boolean performAction()
        {
            // Reads the login from the session's current source and both passwords from the form,
            // changes the password on the server side, then rebuilds the source with the same
            // host, port and instance. Any OmeaException is shown to the user and false is
            // returned.
            try
            {
                /// pobierz dane
                String
                    login = session.getSource().getDefaultLogin(),
                    password = ( String ) getForm().getField( "password" ),
                    old_password = ( String ) getForm().getField( "old_password" );

                /// zweryfikuj dane
                if ( JavaUtils.comparePasswords( password, null ) )
                {
                    // When the helper judges the new password equal to null, the user must confirm
                    // going without a password; declining returns false before anything is
                    // changed.
                    if ( !Messages.confirm( getForm().getPane(), Language.getText( "users.no-password-confirm" ) ) )
                        return false;
                }

                /// zmień dane
                session.changeUserPassword( login, old_password, password );

                /// ustaw sesję
                session.setSource( new DefaultSessionSource( login,
                        password, session.getSource().getHost(), session.getSource().getPort(),
                        session.getSource().getInstance() ) );
                // The source is replaced only after changeUserPassword returns, so a failed change
                // leaves the old credentials in place.
                return true;
            }
            catch ( OmeaException ex )
            {
                Messages.showErrorMessage( ex );
            }
            return false;
        }
    }

    /** Okienko do zmiany hasła. */
    private static final WindowPopupProxy passwordChangeFrameProxy = WindowPopupManager.reuseOneWindow(
            Dynamic.< PasswordChangeFrame >factory( PasswordChangeFrame.class ) );

    /**
     * Zmienia hasło użytkownika danej sesji.
     */
    public static void changePassword( Session session )
    {
        (( PasswordChangeFrame ) passwordChangeFrameProxy.popupWindow()).setActiveSession( session );
    }

    /**
     * Podgląd danych swojego własnego konta. Zawiera m.in. dane takie jak login i tym podobne.
     * Informacje są dostępne tylko do odczytu.
     *
     */
    public static class YourAccountFrame extends StandardFormFrame
    {
        /**
         * Null until setActiveSession runs, and canShowFrame refuses to show the dialog while it
         * is still null.
         */
        private Session session;

        public YourAccountFrame()
        {
            super( Language.getText( "sessions.your-account.frame-title" ), CANCEL );
            setModal( true );
            setParentFrameFromComponent( KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() );
            setupFrame();
            pack();
            GUIUtils.centerOnScreen( this );
        }

        /**
         * Ustawia sesję, której dane mają być wyświetlone.
         * @param session Sesja, której (domyślny) użytkownik ma być oglądany.
         */
        public void setActiveSession( Session session )
        {
            this.session = session;
        }

        @Override protected Form createForm()
        {
            StandardForm form = new StandardForm();
            form.addStringField( "login", Language.getText( "sessions.your-account.login" ), StandardForm.READ_ONLY );
            form.addStringField( "name", Language.getText( "sessions.your-account.names" ), StandardForm.READ_ONLY );
            return form;
        }

        /**
         * The fields are refilled from the session each time this check passes, so a reused window
         * shows the current session's login and user name.
         */
        @Override protected boolean canShowFrame()
        {
            if ( !super.canShowFrame() )
                return false;

            if ( session == null )
                return false;

            getForm().setField( "login", session.getSource().getDefaultLogin() );
            getForm().setField( "name", session.getUserName() );
            return true;
        }

        /**
         * The form is read-only, so confirming just reports success.
         */
        @Override protected boolean performAction()
        {
            /// no action
            return true;
        }
    }

    /** Okienko do pokazywania danych swojego konta sesji. */
    private static final WindowPopupProxy yourAccountFrameProxy = WindowPopupManager.reuseOneWindow(
            Dynamic.< YourAccountFrame >factory( YourAccountFrame.class ) );

    /**
     * Wyświetla dane swojego własnego konta.
     */
    public static void yourAccount( Session session )
    {
        (( YourAccountFrame ) yourAccountFrameProxy.popupWindow()).setActiveSession( session );
    }
}
