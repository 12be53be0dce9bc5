/*
 * Builds and starts the desktop application: main prepares configuration and communication
 * objects, hands control to JavaFX, and after the UI ends waits for the two network threads before
 * saving settings. The start override loads each window from its FXML file with the same localized
 * string bundle, wraps it in a Stage, and applies a shared font style. Each stage and its
 * controller go into public static fields, so other classes can open a window or call its
 * controller without holding a reference. The main window is loaded last; the UDP and TCP threads
 * start just before it is shown. The order matters: AppCfg and Comm are initialized before launch,
 * and settings are written only after both threads have stopped.
 */
package application;

import controller.CtrlAgenda;
import controller.CtrlAlarm;
import controller.CtrlAlertDialog;
import controller.CtrlArmeProg;
import controller.CtrlCalendarList;
import controller.CtrlCentralList;
import controller.CtrlCfgAdvanced;
import controller.CtrlClockSet;
import controller.CtrlConfig;
import controller.CtrlFeriadoList;
import controller.CtrlFtp;
import controller.CtrlLog;
import controller.CtrlMain;
import controller.CtrlPartitions;
import controller.CtrlSuperv;
import controller.CtrlTcpDialog;
import controller.CtrlUser;
import controller.CtrlUserAdd;
import controller.CtrlUserEdit;

import java.awt.Image;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.swing.ImageIcon;

import util.AppCfg;
import util.Func;

/**
 * <pre>
 * Nesta classe estrutura principal da aplicação é estabelecida.
 * Todos os recursos e objetos são inicializados.
 * Todos os métodos ouvintes se originam aqui.
 * Os programas UdpCom e TcpCom são iniciados aqui.
 * </pre>
 */
public class Main extends Application {

    //----------------------------------------------------------------------------------------------------------------
	// Início das declarações
	//----------------------------------------------------------------------------------------------------------------
    public  static UdpCom      udpCom;
	/**
	 * The two communication threads started in start. main reads them after launch returns and
	 * polls isAlive on both, so both must be assigned by then.
	 */
	public  static TcpCom      tcpCom;
    /**
     * Controller of the main window, taken from the MainScene.fxml loader. The main stage's
     * listeners call resizeEvent, shownEvent and closeEvent on it.
     */
    public  static CtrlMain    ctrlMain;
    /**
     * Each Stage field below is created once in start and then reused. Showing or hiding a window
     * means calling show or hide on the same object, so its controller keeps its state between
     * openings.
     */
    public  static Stage       stageConfig;
    public  static Stage       stageFtp;
	public  static Stage       stageClockSet;
    public  static Stage       stageCfgAdvanced;
    public  static Stage       stageTcpDialog;
    public  static Stage       stageAlertDialog;
    public  static Stage       stageCentralList;
    public  static Stage       stageCalendarList;
    public  static Stage       stageFeriadoList;
    public  static Stage       stageUserEdit;
    public  static Stage       stageUserAdd;
    /**
     * Holds the primaryStage that JavaFX passes to start, not a new Stage, so closing it follows
     * the launcher's normal exit path.
     */
    public  static Stage       stageMain;
    /**
     * Each controller field is filled by getController right after its FXML loader runs load. The
     * fields stay null until start reaches that point, so code that runs earlier must not use
     * them.
     */
    public  static CtrlConfig  ctrlConfig;
    public  static CtrlFtp     ctrlFtp;
    public  static CtrlClockSet ctrlClockSet;
    public  static CtrlCfgAdvanced ctrlCfgAdvanced;
    public  static CtrlTcpDialog ctrlTcpDialog;
    public  static CtrlAlertDialog ctrlAlertDialog;
    public  static CtrlCentralList ctrlCentralList;
    public  static CtrlCalendarList ctrlCalendarList;
    public  static CtrlFeriadoList ctrlFeriadoList;
    public  static CtrlUserEdit ctrlUserEdit;
    public  static CtrlUserAdd ctrlUserAdd;
    /**
     * Unlike the controller fields above, start does not assign these six; their values depend on
     * code outside this class.
     */
    public  static CtrlArmeProg ctrlArmeProg;
	public  static CtrlUser    ctrlUser;
	public  static CtrlAgenda  ctrlAgenda;
    public  static CtrlLog     ctrlLog;
    public  static CtrlAlarm   ctrlAlarm;
    public  static CtrlSuperv  ctrlSuperv;
    public  static CtrlPartitions ctrlPartitions;


    //----------------------------------------------------------------------------------------------------------------
    // Início do método start
    //----------------------------------------------------------------------------------------------------------------
    @Override
    public void start(Stage primaryStage) throws Exception
    {
        // Runs first because the isMac test on the next line depends on the operating-system check
        // done here.
        Func.Companion.checkOperatingSystem();

        // The Dock icon is set only on macOS, and only when AppCfg reports that the app is not
        // running under the IntelliJ IDEA setting. All other platforms skip this block and use
        // only the per-stage icons set below.
        if (Func.Companion.isMac() && !AppCfg.getIntelliJIdea()){
            // No macOS, defina o ícone do Dock.
            URL imgUrl = getClass().getResource("/res/VettiConfig.png");
            // The assert is checked only when the JVM runs with assertions enabled. Without them,
            // a missing resource gives a null URL that is passed straight to ImageIcon.
            assert imgUrl != null;
            // ImageIcon turns the classpath URL into an AWT Image, because the macOS Application
            // API takes java.awt.Image rather than a JavaFX image.
            ImageIcon img = new ImageIcon(imgUrl);
            Image image = img.getImage();
            // This uses the Apple-specific com.apple.eawt class, so it is reached only inside the
            // macOS branch above.
            com.apple.eawt.Application.getApplication().setDockIconImage(image);
        }

        // The three version parts are read once here and joined into the main window title further
        // down.
        String ver = Func.Companion.getVer();
        String rev = Func.Companion.getRev();
        String build = Func.Companion.getBuild();

        // Builds one inline CSS string and sets it on the root of every scene, so all windows
        // share the font size and family from AppCfg. For example, size 12 and family Arial give
        // "-fx-font-size: 12; -fx-font-family: 'Arial'". The quotes around the family keep names
        // with spaces valid.
        String mainStyle = String.format("-fx-font-size: %s; -fx-font-family: '%s'", AppCfg.getFontSize(), AppCfg.getFontFamily());

        //------------------------------------------------------------------------------------------------------------
		// Stage config
        //------------------------------------------------------------------------------------------------------------
        // Use o Stage recebido como parâmetro para a tela principal.
        stageMain = primaryStage;

        // Crie um FXML para Stage config.
        FXMLLoader loaderConfig = new FXMLLoader();
        // The bundle res.strings is looked up for the Locale made from the configured language and
        // country. FXMLLoader uses it to resolve %key text in the FXML. Each loader in start
        // builds this same bundle before its load call.
        loaderConfig.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));
        // setLocation must come before load. The FXML path is resolved from the classpath root
        // because it starts with a slash.
        loaderConfig.setLocation(getClass().getResource("/view/Config.fxml"));
        // load builds the node tree and creates the controller declared in the FXML. getController
        // on the next line returns null if it is called before load.
        Parent parentConfig        = loaderConfig.load();
        ctrlConfig                 = loaderConfig.getController();
        stageConfig = new Stage();
        // APPLICATION_MODAL blocks input to every other window of the app while this dialog is
        // open. initModality and initStyle must be called before the stage is first shown.
        stageConfig.initModality(Modality.APPLICATION_MODAL);
        stageConfig.initStyle(StageStyle.UTILITY);
        stageConfig.setResizable(false);
        // The icon path begins with a slash, so JavaFX resolves it against the classpath. The same
        // v.png is added to every stage built here.
        stageConfig.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageConfig.setScene(new Scene(parentConfig));
        // The style goes on the scene root so the font settings cascade to every child node of the
        // dialog.
        stageConfig.getScene().getRoot().setStyle(mainStyle);

        // Estabeleça os métodos ouvinte de eventos para o stageConfig.
        stageConfig.setOnShown(event -> ctrlConfig.shownEvent());

        //------------------------------------------------------------------------------------------------------------
		// stage Ftp
        //------------------------------------------------------------------------------------------------------------
		// Crie um FXML para Stage Ftp.
        FXMLLoader loaderFtp = new FXMLLoader();
		// Same loading sequence as the Config stage: the bundle, then the location, then load,
		// then getController, in that order.
		loaderFtp.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

		loaderFtp.setLocation(getClass().getResource("/view/Ftp.fxml"));
		Parent parentFtp           = loaderFtp.load();
		ctrlFtp                    = loaderFtp.getController();
        // A utility, non-resizable, application-modal dialog with the shared icon and font style,
        // like Config.
        stageFtp = new Stage();
        stageFtp.initModality(Modality.APPLICATION_MODAL);
        stageFtp.initStyle(StageStyle.UTILITY);
        stageFtp.setResizable(false);
        stageFtp.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageFtp.setScene(new Scene(parentFtp));
        stageFtp.getScene().getRoot().setStyle(mainStyle);

        // Estabeleça os métodos ouvintes de eventos para o Stage Ftp.
        stageFtp.setOnShown(event -> ctrlFtp.shownEvent());

        //------------------------------------------------------------------------------------------------------------
        // Recursos stageClockSet
        //------------------------------------------------------------------------------------------------------------
        // Crie um FXML para a stage ClockSet.
        FXMLLoader loaderClockSet = new FXMLLoader();
        // ClockSet follows the same bundle, location, load and controller order as the dialogs
        // above.
        loaderClockSet.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

        loaderClockSet.setLocation(getClass().getResource("/view/ClockSet.fxml"));
        Parent parentClockSet      = loaderClockSet.load();
        ctrlClockSet               = loaderClockSet.getController();
        // Configured exactly like the Config and Ftp dialogs: application modal, utility style,
        // fixed size.
        stageClockSet = new Stage();
        stageClockSet.initModality(Modality.APPLICATION_MODAL);
        stageClockSet.initStyle(StageStyle.UTILITY);
        stageClockSet.setResizable(false);
        stageClockSet.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageClockSet.setScene(new Scene(parentClockSet));
        stageClockSet.getScene().getRoot().setStyle(mainStyle);

        // Estabeleça os métodos ouvintes de eventos para a stageClockSet.
        stageClockSet.setOnShown(event -> ctrlClockSet.shownEvent());

        //------------------------------------------------------------------------------------------------------------
        // Recursos stageCfgAdvanced
        //------------------------------------------------------------------------------------------------------------
        // Crie um FXML para a stage CfgAdvanced.
        FXMLLoader loaderCfgAdvanced = new FXMLLoader();
        // CfgAdvanced uses the same loader pattern as the earlier dialogs.
        loaderCfgAdvanced.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

        loaderCfgAdvanced.setLocation(getClass().getResource("/view/CfgAdvanced.fxml"));
        Parent parentCfgAdvanced   = loaderCfgAdvanced.load();
        ctrlCfgAdvanced            = loaderCfgAdvanced.getController();
        stageCfgAdvanced = new Stage();
        // Unlike the other dialogs, this one is WINDOW_MODAL, which blocks only its owner window
        // chain. JavaFX treats a WINDOW_MODAL stage with no owner set through initOwner as
        // non-modal.
        stageCfgAdvanced.initModality(Modality.WINDOW_MODAL);
        stageCfgAdvanced.initStyle(StageStyle.UTILITY);
        stageCfgAdvanced.setResizable(false);
        stageCfgAdvanced.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageCfgAdvanced.setScene(new Scene(parentCfgAdvanced));
        stageCfgAdvanced.getScene().getRoot().setStyle(mainStyle);

        //----------------------------------------------------------------------------------------------------------------
        // Estabeleça os métodos ouvintes de eventos para o stage CfgAdvanced.
        //----------------------------------------------------------------------------------------------------------------
        stageCfgAdvanced.setOnShown(event -> ctrlCfgAdvanced.shownEvent());
        // When the user closes this window through its title bar, closeEvent runs on the
        // controller before the window closes. Calls to hide from code do not trigger this
        // handler.
        stageCfgAdvanced.setOnCloseRequest(event -> ctrlCfgAdvanced.closeEvent());

        //------------------------------------------------------------------------------------------------------------
        // Recursos do stage TcpDialog
        //------------------------------------------------------------------------------------------------------------
        // Crie um FXML para a stage TcpDialog.
        FXMLLoader loaderTcpDialog = new FXMLLoader();
        // TcpDialog uses the same loader pattern as the dialogs above.
        loaderTcpDialog.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

        loaderTcpDialog.setLocation(getClass().getResource("/view/TcpDialog.fxml"));
        Parent parentTcpDialog         = loaderTcpDialog.load();
        ctrlTcpDialog                  = loaderTcpDialog.getController();
        // A fixed-size utility dialog that blocks the whole application while it is shown.
        stageTcpDialog = new Stage();
        stageTcpDialog.initModality(Modality.APPLICATION_MODAL);
        stageTcpDialog.initStyle(StageStyle.UTILITY);
        stageTcpDialog.setResizable(false);
        stageTcpDialog.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageTcpDialog.setScene(new Scene(parentTcpDialog));
        stageTcpDialog.getScene().getRoot().setStyle(mainStyle);

        // Estabeleça os métodos ouvintes de eventos para o stage TcpDialog.
        stageTcpDialog.setOnShown(event -> ctrlTcpDialog.shownEvent());

        //------------------------------------------------------------------------------------------------------------
        // Recursos do stage AlertDialog
        //------------------------------------------------------------------------------------------------------------
        // Crie o FXML do stage AlertDialog
        FXMLLoader loaderAlertDialog = new FXMLLoader();
        // AlertDialog uses the same loader pattern as the dialogs above.
        loaderAlertDialog.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

        loaderAlertDialog.setLocation(getClass().getResource("/view/AlertDialog.fxml"));
        Parent parentAlertDialog   = loaderAlertDialog.load();
        ctrlAlertDialog            = loaderAlertDialog.getController();
        stageAlertDialog = new Stage();
        stageAlertDialog.initModality(Modality.APPLICATION_MODAL);
        stageAlertDialog.initStyle(StageStyle.UTILITY);
        // This is the only dialog whose title is set here; the other stages get their titles
        // elsewhere or have none.
        stageAlertDialog.setTitle("VettiConfig");
        stageAlertDialog.setResizable(false);
        stageAlertDialog.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageAlertDialog.setScene(new Scene(parentAlertDialog));
        stageAlertDialog.getScene().getRoot().setStyle(mainStyle);

        // Estabeleça os métodos ouvinte de eventos para o stageAlertDialog.
        stageAlertDialog.setOnShown(event -> ctrlAlertDialog.shownEvent());

        //------------------------------------------------------------------------------------------------------------
		// stage CentralList
        //------------------------------------------------------------------------------------------------------------
        // Carregue o FXML do stage CentralList.
		FXMLLoader loaderCentralList = new FXMLLoader();
		// CentralList uses the same loader pattern, but its window is built as a resizable list
		// window rather than a fixed dialog.
		loaderCentralList.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

		loaderCentralList.setLocation(getClass().getResource("/view/CentralList.fxml"));
        Parent parentCentralList   = loaderCentralList.load();
        ctrlCentralList            = loaderCentralList.getController();
        stageCentralList = new Stage();
        stageCentralList.initModality(Modality.APPLICATION_MODAL);
        // DECORATED gives the normal title bar and borders. No setResizable(false) is called, so
        // the user can resize this window, down to the minimum set below.
        stageCentralList.initStyle(StageStyle.DECORATED);
        stageCentralList.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageCentralList.setScene(new Scene(parentCentralList));
        stageCentralList.getScene().getRoot().setStyle(mainStyle);

        // Defina posição e tamanho do stage CentralList.
        stageCentralList.setMinWidth(600);
        // The 600 by 400 minimum applies to manual resizing, so saved sizes below it cannot be
        // reached by dragging.
        stageCentralList.setMinHeight(400);
        // Position and size come from AppCfg, so the window reopens with the geometry that the
        // configuration holds.
        stageCentralList.setX(AppCfg.getCentralListLeft());
        stageCentralList.setY(AppCfg.getCentralListTop());
        stageCentralList.setWidth(AppCfg.getCentralListWidth());
        stageCentralList.setHeight(AppCfg.getCentralListHeight());

		// Estabeleça os métodos ouvintes de eventos para o stage CentralList.
		stageCentralList.setOnShown(event->ctrlCentralList.shownEvent());
		// Runs the controller's closeEvent when the user closes the window from its title bar.
		stageCentralList.setOnCloseRequest(event->ctrlCentralList.closeEvent());

        //------------------------------------------------------------------------------------------------------------
		// stage CalendarList
        //------------------------------------------------------------------------------------------------------------
        // Carregue o FXML do stage CalendarList.
		FXMLLoader loaderCalendarList = new FXMLLoader();
		// CalendarList uses the same loader and window setup as CentralList.
		loaderCalendarList.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

		loaderCalendarList.setLocation(getClass().getResource("/view/CalendarList.fxml"));
        Parent parentCalendarList  = loaderCalendarList.load();
        ctrlCalendarList           = loaderCalendarList.getController();
        stageCalendarList = new Stage();
        stageCalendarList.initModality(Modality.APPLICATION_MODAL);
        stageCalendarList.initStyle(StageStyle.DECORATED);
        stageCalendarList.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageCalendarList.setScene(new Scene(parentCalendarList));
        stageCalendarList.getScene().getRoot().setStyle(mainStyle);

        // Defina posição e tamanho do stage CalendarList.
        stageCalendarList.setMinWidth(600);
        // Same 600 by 400 minimum as the other list windows.
        stageCalendarList.setMinHeight(400);
        // Geometry is read from the CalendarList entries in AppCfg.
        stageCalendarList.setX(AppCfg.getCalendarListLeft());
        stageCalendarList.setY(AppCfg.getCalendarListTop());
        stageCalendarList.setWidth(AppCfg.getCalendarListWidth());
        stageCalendarList.setHeight(AppCfg.getCalendarListHeight());

		// Estabeleça métodos ouvintes de eventos para o stage CalendarList.
		stageCalendarList.setOnShown(event->ctrlCalendarList.shownEvent());

        //------------------------------------------------------------------------------------------------------------
		// stage FeriadoList
        //------------------------------------------------------------------------------------------------------------
        // Carregue o FXML do stage FeriadoList.
		FXMLLoader loaderFeriadoList = new FXMLLoader();
		// FeriadoList uses the same loader and window setup as the other list windows.
		loaderFeriadoList.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

		loaderFeriadoList.setLocation(getClass().getResource("/view/FeriadoList.fxml"));
        Parent parentFeriadoList   = loaderFeriadoList.load();
        ctrlFeriadoList            = loaderFeriadoList.getController();
        stageFeriadoList = new Stage();
        stageFeriadoList.initModality(Modality.APPLICATION_MODAL);
        stageFeriadoList.initStyle(StageStyle.DECORATED);
        stageFeriadoList.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageFeriadoList.setScene(new Scene(parentFeriadoList));
        stageFeriadoList.getScene().getRoot().setStyle(mainStyle);

        // Defina posição e tamanho do stage FeriadoList.
        stageFeriadoList.setMinWidth(600);
        // Same 600 by 400 minimum as the other list windows.
        stageFeriadoList.setMinHeight(400);
        // Geometry is read from the FeriadoList entries in AppCfg.
        stageFeriadoList.setX(AppCfg.getFeriadoListLeft());
        stageFeriadoList.setY(AppCfg.getFeriadoListTop());
        stageFeriadoList.setWidth(AppCfg.getFeriadoListWidth());
        stageFeriadoList.setHeight(AppCfg.getFeriadoListHeight());

		// Estabeleça os métodos ouvintes de eventos para o stage FeriadoList.
		stageFeriadoList.setOnShown(event->ctrlFeriadoList.shownEvent());

        //------------------------------------------------------------------------------------------------------------
		// stage UserEdit
        //------------------------------------------------------------------------------------------------------------
        // Carregue o FXML do stage UserEdit.
		FXMLLoader loaderUserEdit = new FXMLLoader();
		// UserEdit uses the same loader and window setup as the list windows.
		loaderUserEdit.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

		loaderUserEdit.setLocation(getClass().getResource("/view/UserEdit.fxml"));
        Parent parentUserEdit      = loaderUserEdit.load();
        ctrlUserEdit               = loaderUserEdit.getController();
        stageUserEdit = new Stage();
        stageUserEdit.initModality(Modality.APPLICATION_MODAL);
        stageUserEdit.initStyle(StageStyle.DECORATED);
        stageUserEdit.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageUserEdit.setScene(new Scene(parentUserEdit));
        stageUserEdit.getScene().getRoot().setStyle(mainStyle);

        // Defina posição e tamanho do stage UserEdit.
        stageUserEdit.setMinWidth(600);
        // Same 600 by 400 minimum as the other list windows.
        stageUserEdit.setMinHeight(400);
        // Geometry is read from the UserEdit entries in AppCfg.
        stageUserEdit.setX(AppCfg.getUserEditLeft());
        stageUserEdit.setY(AppCfg.getUserEditTop());
        stageUserEdit.setWidth(AppCfg.getUserEditWidth());
        stageUserEdit.setHeight(AppCfg.getUserEditHeight());

		// Estabeleça os métodos ouvintes de eventos para o stage UserEdit.
		stageUserEdit.setOnShown(event->ctrlUserEdit.shownEvent());
        // Unlike the other close handlers, this one passes the WindowEvent to the controller. That
        // lets the handler inspect it or consume it to keep the window open.
        stageUserEdit.setOnCloseRequest(event->ctrlUserEdit.closeEvent(event));

        //------------------------------------------------------------------------------------------------------------
		// stage UserAdd
        //------------------------------------------------------------------------------------------------------------
        // Carregue o FXML do stage UserAdd.
		FXMLLoader loaderUserAdd = new FXMLLoader();
		// UserAdd uses the same loader and window setup as UserEdit.
		loaderUserAdd.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));

		loaderUserAdd.setLocation(getClass().getResource("/view/UserAdd.fxml"));
        Parent parentUserAdd       = loaderUserAdd.load();
        ctrlUserAdd                = loaderUserAdd.getController();
        stageUserAdd = new Stage();
        stageUserAdd.initModality(Modality.APPLICATION_MODAL);
        stageUserAdd.initStyle(StageStyle.DECORATED);
        stageUserAdd.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageUserAdd.setScene(new Scene(parentUserAdd));
        stageUserAdd.getScene().getRoot().setStyle(mainStyle);

        // Defina posição e tamanho do stage UserAdd
        stageUserAdd.setMinWidth(600);
        // Same 600 by 400 minimum as the other list windows.
        stageUserAdd.setMinHeight(400);
        // Geometry is read from the UserAdd entries in AppCfg.
        stageUserAdd.setX(AppCfg.getUserAddLeft());
        stageUserAdd.setY(AppCfg.getUserAddTop());
        stageUserAdd.setWidth(AppCfg.getUserAddWidth());
        stageUserAdd.setHeight(AppCfg.getUserAddHeight());

		// Estabeleça os métodos ouvintes de eventos para o stage UserAdd.
		stageUserAdd.setOnShown(event->ctrlUserAdd.shownEvent());

        //------------------------------------------------------------------------------------------------------------
		// Stage Principal
        //------------------------------------------------------------------------------------------------------------
        // Carregue o FXML da tela principal.
        FXMLLoader loaderMain = new FXMLLoader();
        // The main scene is loaded after every other window, so all the stage and controller
        // fields assigned in start are already set when MainScene's controller is created.
        loaderMain.setResources(ResourceBundle.getBundle("res.strings",new Locale(AppCfg.getLanguage(),AppCfg.getCountry())));
        loaderMain.setLocation(getClass().getResource("/view/MainScene.fxml"));
        Parent parentMainScene = loaderMain.load();
        // After this line every controller field that start assigns is non-null. The threads
        // started next are created only after that point.
        ctrlMain               = loaderMain.getController();

		// Acione a thread udpCom, não mova daqui
        udpCom = new UdpCom();
        // Starts the UDP thread before the main window is shown. main later waits for this thread
        // to end, so its loop must stop once AppCfg's end-of-app flag is set.
        udpCom.start();

        // Acione a thread tcpCom, não mova daqui
        tcpCom = new TcpCom();
        // Starts the TCP thread right after UDP. main's wait loop checks both threads, so both
        // must be started here for that loop to end.
        tcpCom.start();

        // For example, ver "1", rev "2" and build "3" give the title "VettiConfig v1.2.3".
        String txtVettiConfig = "VettiConfig v" + ver + "."+rev+"."+build;
        stageMain.setTitle(txtVettiConfig);
        // The main window uses the same v.png icon as every other stage.
        stageMain.getIcons().add(new javafx.scene.image.Image("/res/v.png"));
        stageMain.setScene(new Scene(parentMainScene));
        // Applies the same font style as the other windows.
        stageMain.getScene().getRoot().setStyle(mainStyle);

        // Defina posição e tamanho do stageMain
		stageMain.setMinWidth(600);
        // The 600 by 400 minimum matches the other resizable windows.
        stageMain.setMinHeight(400);
        // The main window's geometry is read from the Main entries in AppCfg.
        stageMain.setX(AppCfg.getMainLeft());
        stageMain.setY(AppCfg.getMainTop());
        stageMain.setWidth(AppCfg.getMainWidth());
        stageMain.setHeight(AppCfg.getMainHeight());

        // Estabeleça os métodos ouvintes de eventos para o stageMain.
		// Obs.: stageMain.setOnShown, coloque sempre como o último
		// Pois este método deve ser executados somente depois de tudo estar definido na tela.
		stageMain.widthProperty().addListener((obs, oldVal, newVal) -> ctrlMain.resizeEvent());
		// Width and height each have their own listener, so one resize that changes both
		// dimensions calls resizeEvent twice.
		stageMain.heightProperty().addListener((obs, oldVal, newVal) -> ctrlMain.resizeEvent());
		// The shown handler is attached after the scene, geometry and listeners are set, so
		// shownEvent runs on a fully built window once show is called below.
		stageMain.setOnShown(event->ctrlMain.shownEvent());
		// Runs the main controller's closeEvent when the user closes the main window from its
		// title bar.
		stageMain.setOnCloseRequest(event->ctrlMain.closeEvent());

        //------------------------------------------------------------------------------------------------------------
        // Exibir a tela
        //------------------------------------------------------------------------------------------------------------
        stageMain.show();
    }

    /**
     * Entry point. JavaFX's launch does not return until the application exits, so the code after
     * it runs only once the UI has ended.
     */
    public static void main(String[] args)
    {
        // Must run before launch because start reads the language, country, font and window
        // geometry from AppCfg.
        AppCfg.initObjectAndHandleCommandLineArgs(args);

        // Must also run before launch, as the comment below requires; the network threads started
        // in start come after it.
        Comm.initObject();

        // launch deve ser acionado sempre depois de initObjectAndHandleCommandLineArgs e initObject
		launch(args);

        // Finalize aqui
        AppCfg.setEndOfApp(true);

        // O setEndOfApp irá finalizar a thread udpCom e/ou tcpCom somente após todos os procedimentos de finalização,
        // Aguardar o termino da execução da thread udpCom e/ou tcpCom
        while (udpCom.isAlive() || tcpCom.isAlive()) ;

        // Reached only after the wait loop above ends, which needs both isAlive calls to return
        // false, so this message is written once both threads have stopped.
        String strDebug = "------- - ***** VettiConfig encerrado\r\n\r\n";
        AppCfg.showDebugString(strDebug);

        // Settings are written last, after the UI has closed and both network threads have
        // finished.
        AppCfg.writeProperties();
    }
    //----------------------------------------------------------------------------------------------------------------
    // End Main
    //----------------------------------------------------------------------------------------------------------------
}
//----------------------------------------------------------------------------------------------------------------------
// End Application
//----------------------------------------------------------------------------------------------------------------------
