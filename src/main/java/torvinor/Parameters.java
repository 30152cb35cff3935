/*
 * Holds the solver's run settings and a table of named on/off switches. These start from defaults,
 * then take values from the command line and, optionally, from a semicolon-separated preferences
 * file. A single shared instance is created when the class loads and is reached through
 * getInstance. The copy constructor makes an independent instance whose switch map can change
 * without touching the shared one. loadParameters reads two required positional arguments, then
 * options in order, so a later option overrides an earlier one, and -pref hands control to
 * readParameters at that point. writeParameters writes cod, itWI, laListSize and every switch in
 * the format readParameters accepts, so a written file can be read back.
 */
package torvinor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * All fields are public and mutable, so any holder of the shared instance sees the changes made by
 * loadParameters or readParameters. Nothing here synchronizes access to them.
 */
public class Parameters {

    //Singleton
    public static Parameters singleton = new Parameters();

    //Path for input and output
    public boolean specialRSeed = false;
    /**
     * Directory holding the input and output files. loadParameters always ends it with a slash or
     * a backslash, so file names can be appended directly.
     */
    public String inPath;
    /**
     * Stays null unless -out is given. It is neither written to nor read from the preferences
     * file.
     */
    public String outFile = null;

    // Write to change
    public String cod = "Default";
    /**
     * Milliseconds. The default 598 * 1000 = 598000 equals what loadParameters computes for a time
     * argument of 600, since it subtracts two seconds before converting.
     */
    public long timeLimit = 598 * 1000; // Adaptive
    /**
     * Set only by the -gui flag, which takes no value.
     */
    public boolean useGui = false;
    /**
     * Seeded from the clock when the instance is built, so runs differ unless -rseed supplies a
     * fixed value. specialRSeed records that it did.
     */
    public long rseed = System.currentTimeMillis();
    /**
     * laListSize and itWI can be set on the command line, or by the laListSize and
     * itWithoutImprovement rows of a preferences file.
     */
    public int laListSize = 2500;
    public int itWI = 2500;

    /**
     * Maps each switch name to whether it is on. Names carry a Neighborhood_ or Perturbation_
     * prefix, and the same suffix can be on in one group and off in the other.
     */
    public HashMap<String, Boolean> params = new HashMap<>();

    /**
     * Private, so outside code uses the shared instance or the copy constructor. It fills the map
     * with the default state of every switch, and these keys are the names that get can look up.
     */
    private Parameters() {
        params.put("Neighborhood_CheapestInsert_1", true);
        params.put("Neighborhood_CheapestInsert_2", true);
        params.put("Neighborhood_CheapestInsert_3", true);
        params.put("Neighborhood_CheapestInsert_4", true);
        params.put("Neighborhood_CheapestInsert_5", true);
        params.put("Neighborhood_CheapestInsert_10", true);
        params.put("Neighborhood_CheapestInsert_15", true);
        params.put("Neighborhood_CheapestInsert_20", true);
        params.put("Neighborhood_CheapestInsert_25", true);
        params.put("Neighborhood_CheapestInsert_35", true);
        params.put("Neighborhood_CheapestInsert_50", true);
        params.put("Neighborhood_Swap", true);
        params.put("Neighborhood_TwoOptRoute", true);
        params.put("Neighborhood_TwoOpt", true);
        params.put("Neighborhood_ChangeSwapLocation", true);
        params.put("Neighborhood_MergeRoutes", true);
        params.put("Neighborhood_SplitToSubRoutes", true);
        params.put("Neighborhood_RuinRecreate_1", false);
        params.put("Neighborhood_RuinRecreate_2", true);
        params.put("Neighborhood_RuinRecreate_3", true);
        params.put("Neighborhood_RuinRecreate_4", false);
        params.put("Neighborhood_RemoveRoute", true);
        params.put("Neighborhood_RemoveSubRoute", true);
        params.put("Neighborhood_RemoveSubRoute2", true);
        params.put("Neighborhood_RemoveChains_1", true);
        params.put("Neighborhood_RemoveChains_2", true);
        params.put("Neighborhood_RemoveChains_3", true);
        params.put("Neighborhood_RemoveChains_4", true);
        params.put("Neighborhood_RemoveChains_5", true);
        params.put("Neighborhood_RemoveChains_6", true);
        params.put("Neighborhood_RemoveChains_7", true);
        params.put("Neighborhood_RemoveChains_8", true);
        params.put("Neighborhood_EachSequenceCheapestInsert_4_4", true);
        params.put("Neighborhood_EachSequenceCheapestInsert_2_5", false);
        params.put("Neighborhood_EachSequenceCheapestInsert_5_2", false);
        params.put("Neighborhood_ConvertToRoute", true);
        params.put("Neighborhood_ConvertRouteAndInsert", true);
        params.put("Neighborhood_ConvertToSubRoute", true);
        params.put("Neighborhood_ConvertToTrucks", true);
        params.put("Neighborhood_AddSubRoute", true);
        params.put("Neighborhood_RandomInsert_1", false);
        params.put("Neighborhood_RandomInsert_2", false);
        params.put("Neighborhood_RandomInsert_3", false);
        params.put("Neighborhood_RandomInsert_4", false);
        params.put("Neighborhood_EjectionChain_3", true);
        params.put("Neighborhood_EjectionChain_4", true);
        params.put("Neighborhood_EjectionChain_5", true);
        params.put("Neighborhood_EjectionChain_10", true);
        params.put("Neighborhood_EjectionChain_15", true);
        params.put("Neighborhood_EjectionChain_20", false);
        params.put("Neighborhood_EjectionChain_25", false);
        params.put("Neighborhood_EjectionChain_30", false);
        params.put("Neighborhood_EjectionChain_35", false);

        // The Perturbation_ group uses the same suffixes as the Neighborhood_ group, mostly with
        // the opposite default.
        params.put("Perturbation_CheapestInsert_1", false);
        params.put("Perturbation_CheapestInsert_2", false);
        params.put("Perturbation_CheapestInsert_3", false);
        params.put("Perturbation_CheapestInsert_4", false);
        params.put("Perturbation_CheapestInsert_5", false);
        params.put("Perturbation_CheapestInsert_10", false);
        params.put("Perturbation_CheapestInsert_15", false);
        params.put("Perturbation_CheapestInsert_20", false);
        params.put("Perturbation_CheapestInsert_25", true);
        params.put("Perturbation_CheapestInsert_35", true);
        params.put("Perturbation_CheapestInsert_50", true);
        params.put("Perturbation_Swap", false);
        params.put("Perturbation_TwoOptRoute", false);
        params.put("Perturbation_TwoOpt", false);
        params.put("Perturbation_ChangeSwapLocation", false);
        params.put("Perturbation_MergeRoutes", false);
        params.put("Perturbation_RuinRecreate_1", false);
        params.put("Perturbation_RuinRecreate_2", false);
        params.put("Perturbation_RuinRecreate_3", false);
        params.put("Perturbation_RuinRecreate_4", true);
        params.put("Perturbation_RemoveRoute", false);
        params.put("Perturbation_RemoveSubRoute", false);
        params.put("Perturbation_RemoveChains_1", false);
        params.put("Perturbation_RemoveChains_2", false);
        params.put("Perturbation_RemoveChains_3", false);
        params.put("Perturbation_RemoveChains_4", false);
        params.put("Perturbation_RemoveChains_5", false);
        params.put("Perturbation_RemoveChains_6", false);
        params.put("Perturbation_RemoveChains_7", false);
        params.put("Perturbation_RemoveChains_8", false);
        params.put("Perturbation_EachSequenceCheapestInsert_4_4", false);
        params.put("Perturbation_EachSequenceCheapestInsert_2_5", true);
        params.put("Perturbation_EachSequenceCheapestInsert_5_2", true);
        params.put("Perturbation_ConvertToRoute", false);
        params.put("Perturbation_ConvertRouteAndInsert", false);
        params.put("Perturbation_ConvertToSubRoute", true);
        params.put("Perturbation_ConvertToTrucks", false);
        params.put("Perturbation_AddSubRoute", true);
        params.put("Perturbation_RandomInsert_1", true);
        params.put("Perturbation_RandomInsert_2", true);
        params.put("Perturbation_RandomInsert_3", true);
        params.put("Perturbation_RandomInsert_4", true);
        params.put("Perturbation_EjectionChain_3", false);
        params.put("Perturbation_EjectionChain_4", false);
        params.put("Perturbation_EjectionChain_5", false);
        params.put("Perturbation_EjectionChain_10", false);
        params.put("Perturbation_EjectionChain_15", false);
        params.put("Perturbation_EjectionChain_20", false);
        params.put("Perturbation_EjectionChain_25", false);
        params.put("Perturbation_EjectionChain_30", true);
        params.put("Perturbation_EjectionChain_35", true);
    }

    /**
     * Builds an independent copy. It first runs the private constructor to get a full default map,
     * then copies the scalar settings from p and replaces the map with a new HashMap holding p's
     * entries.
     */
    public Parameters(Parameters p) {
        this();
        this.inPath = p.inPath;
        this.cod = p.cod;
        this.timeLimit = p.timeLimit;
        this.useGui = p.useGui;
        this.rseed = p.rseed;
        this.laListSize = p.laListSize;
        this.itWI = p.itWI;
        // A new map rather than p's own, so putting a switch into the copy leaves p unchanged.
        // Boolean values are immutable, so nothing else in the map needs copying.
        this.params = new HashMap<>(p.params);
    }

    /**
     * Returns the instance created at class load, so every caller gets the same object.
     */
    public static Parameters getInstance() {
        return singleton;
    }

    /**
     * The name must be a key in params. A name with no entry yields null, and unboxing that to
     * boolean throws NullPointerException.
     */
    public boolean get(String parameter) {
        return params.get(parameter);
    }

    /**
     * Prints usage and returns false when fewer than two arguments are given or an option is not
     * recognized. Returns true once every token has been consumed. Fields changed by options
     * before an unrecognized one keep their new values.
     */
    public boolean loadParameters(String[] args) {

        if (args.length < 2) {
            printUsage();
            return false;
        }

        // ind always points at the last token consumed. Each read pre-increments it, so the first
        // read takes args[0].
        int ind = -1;

        inPath = args[++ind];
        // For example, data/new_normal becomes data/new_normal/. A path already ending in a slash
        // or a backslash is left as is.
        if (inPath.charAt(inPath.length()-1) != '/' && inPath.charAt(inPath.length()-1) != '\\') {
            inPath = inPath + "/";
        }

        // The argument is in seconds, and two seconds are taken off before converting to
        // milliseconds, so 600 becomes (600 - 2) * 1000 = 598000. A non-numeric value throws
        // NumberFormatException instead of returning false.
        timeLimit = (Long.parseLong(args[++ind]) - 2L) * 1000;

        // Runs while at least one token remains after ind. With args {path, 600, -gui, -cod, X},
        // ind moves to 2 for -gui, then to 3 for -cod and 4 for X. The loop then stops, since 4
        // equals length - 1.
        while (ind < args.length - 1) {
            String arg = args[++ind];
            // Options are applied in the order given, so when an option is repeated or combined
            // with -pref, the later one wins.
            switch (arg) {
                case "-cod":
                    cod = args[++ind];
                    break;
                case "-gui":
                    useGui = true;
                    break;
                case "-rseed":
                    // specialRSeed lets other code tell a chosen seed apart from the clock
                    // default.
                    specialRSeed = true;
                    rseed = Long.parseLong(args[++ind]);
                    break;
                case "-laList":
                    laListSize = Integer.parseInt(args[++ind]);
                    break;
                case "-itWI":
                    itWI = Integer.parseInt(args[++ind]);
                    break;
                case "-out":
                    outFile = args[++ind];
                    break;
                case "-pref":
                    // The file is read at once. Switches set by earlier flags may be overwritten
                    // by the file, and flags after -pref override the file.
                    readParameters(args[++ind]);
                    break;
                case "-NCI1":
                    // Each switch flag consumes the next token as an integer. Exactly 1 turns the
                    // switch on, and any other integer, such as 0 or 2, turns it off; a
                    // non-integer throws NumberFormatException.
                    params.put("Neighborhood_CheapestInsert_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI2":
                    params.put("Neighborhood_CheapestInsert_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI3":
                    params.put("Neighborhood_CheapestInsert_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI4":
                    params.put("Neighborhood_CheapestInsert_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI5":
                    params.put("Neighborhood_CheapestInsert_5", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI10":
                    params.put("Neighborhood_CheapestInsert_10", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI15":
                    params.put("Neighborhood_CheapestInsert_15", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI20":
                    params.put("Neighborhood_CheapestInsert_20", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI25":
                    params.put("Neighborhood_CheapestInsert_25", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI35":
                    params.put("Neighborhood_CheapestInsert_35", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCI50":
                    params.put("Neighborhood_CheapestInsert_50", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NS":
                    params.put("Neighborhood_Swap", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NTOR":
                    params.put("Neighborhood_TwoOptRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NTO":
                    params.put("Neighborhood_TwoOpt", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCSL":
                    params.put("Neighborhood_ChangeSwapLocation", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NMR":
                    params.put("Neighborhood_MergeRoutes", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRR1":
                    params.put("Neighborhood_RuinRecreate_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRR2":
                    params.put("Neighborhood_RuinRecreate_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRR3":
                    params.put("Neighborhood_RuinRecreate_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRR4":
                    params.put("Neighborhood_RuinRecreate_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                // -NRR sets RemoveRoute, not a RuinRecreate switch; the numbered flags -NRR1 to
                // -NRR4 cover those.
                case "-NRR":
                    params.put("Neighborhood_RemoveRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC1":
                    params.put("Neighborhood_RemoveChains_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC2":
                    params.put("Neighborhood_RemoveChains_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC3":
                    params.put("Neighborhood_RemoveChains_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC4":
                    params.put("Neighborhood_RemoveChains_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC5":
                    params.put("Neighborhood_RemoveChains_5", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC6":
                    params.put("Neighborhood_RemoveChains_6", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC7":
                    params.put("Neighborhood_RemoveChains_7", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRC8":
                    params.put("Neighborhood_RemoveChains_8", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NESCI44":
                    params.put("Neighborhood_EachSequenceCheapestInsert_4_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NESCI25":
                    params.put("Neighborhood_EachSequenceCheapestInsert_2_5", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NESCI52":
                    params.put("Neighborhood_EachSequenceCheapestInsert_5_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCTR":
                    params.put("Neighborhood_ConvertToRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCRAI":
                    params.put("Neighborhood_ConvertRouteAndInsert", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NCTSR":
                    params.put("Neighborhood_ConvertToSubRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NASR":
                    params.put("Neighborhood_AddSubRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRI1":
                    params.put("Neighborhood_RandomInsert_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRI2":
                    params.put("Neighborhood_RandomInsert_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRI3":
                    params.put("Neighborhood_RandomInsert_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-NRI4":
                    params.put("Neighborhood_RandomInsert_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                // The Perturbation_ flags mirror the Neighborhood_ flags above, with a leading P
                // in place of N.
                case "-PCI1":
                    params.put("Perturbation_CheapestInsert_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI2":
                    params.put("Perturbation_CheapestInsert_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI3":
                    params.put("Perturbation_CheapestInsert_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI4":
                    params.put("Perturbation_CheapestInsert_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI5":
                    params.put("Perturbation_CheapestInsert_5", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI10":
                    params.put("Perturbation_CheapestInsert_10", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI15":
                    params.put("Perturbation_CheapestInsert_15", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI20":
                    params.put("Perturbation_CheapestInsert_20", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI25":
                    params.put("Perturbation_CheapestInsert_25", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI35":
                    params.put("Perturbation_CheapestInsert_35", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCI50":
                    params.put("Perturbation_CheapestInsert_50", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PS":
                    params.put("Perturbation_Swap", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PTOR":
                    params.put("Perturbation_TwoOptRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PTO":
                    params.put("Perturbation_TwoOpt", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCSL":
                    params.put("Perturbation_ChangeSwapLocation", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PMR":
                    params.put("Perturbation_MergeRoutes", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRR1":
                    params.put("Perturbation_RuinRecreate_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRR2":
                    params.put("Perturbation_RuinRecreate_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRR3":
                    params.put("Perturbation_RuinRecreate_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRR4":
                    params.put("Perturbation_RuinRecreate_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRR":
                    params.put("Perturbation_RemoveRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC1":
                    params.put("Perturbation_RemoveChains_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC2":
                    params.put("Perturbation_RemoveChains_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC3":
                    params.put("Perturbation_RemoveChains_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC4":
                    params.put("Perturbation_RemoveChains_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC5":
                    params.put("Perturbation_RemoveChains_5", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC6":
                    params.put("Perturbation_RemoveChains_6", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC7":
                    params.put("Perturbation_RemoveChains_7", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRC8":
                    params.put("Perturbation_RemoveChains_8", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PESCI44":
                    params.put("Perturbation_EachSequenceCheapestInsert_4_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PESCI25":
                    params.put("Perturbation_EachSequenceCheapestInsert_2_5", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PESCI52":
                    params.put("Perturbation_EachSequenceCheapestInsert_5_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCTR":
                    params.put("Perturbation_ConvertToRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCRAI":
                    params.put("Perturbation_ConvertRouteAndInsert", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PCTSR":
                    params.put("Perturbation_ConvertToSubRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PASR":
                    params.put("Perturbation_AddSubRoute", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRI1":
                    params.put("Perturbation_RandomInsert_1", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRI2":
                    params.put("Perturbation_RandomInsert_2", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRI3":
                    params.put("Perturbation_RandomInsert_3", Integer.parseInt(args[++ind]) == 1);
                    break;
                case "-PRI4":
                    params.put("Perturbation_RandomInsert_4", Integer.parseInt(args[++ind]) == 1);
                    break;
                // Any token not matched above ends parsing, including a misspelt flag or a
                // leftover value token. Switches with no flag here, such as
                // Neighborhood_SplitToSubRoutes, the RemoveSubRoute switches, ConvertToTrucks and
                // the EjectionChain switches, can only be changed through a -pref file.
                default:
                    printUsage();
                    return false;
            }
        }
        // Reached only when every token was matched and the last one consumed.
        return true;
    }

    /**
     * Applies a preferences file on top of the current values and returns this instance, so the
     * call can be chained. The first line is skipped as a header, and every later line has the
     * form name;value.
     */
    public Parameters readParameters(String filename) {
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
            // Discards the header row, which matches the Parameter;Value line that writeParameters
            // writes first.
            String line = br.readLine(); // header

            while ((line = br.readLine()) != null) {
                // Only the first two fields are used. A line without a semicolon gives a
                // one-element array, so reading scanner[1] throws and the catch below reports it.
                String[] scanner = line.split(";");

                // Three names set scalar fields, and every other name is treated as a switch.
                switch (scanner[0]) {
                    case "cod":
                        cod = scanner[1];
                        break;
                    case "itWithoutImprovement":
                        itWI = Integer.parseInt(scanner[1]);
                        break;
                    case "laListSize":
                        laListSize = Integer.parseInt(scanner[1]);
                        break;
                    default:
                        // Any name is accepted; one not among the defaults adds a new key to
                        // params. As on the command line, only the value 1 means on.
                        params.put(scanner[0], Integer.parseInt(scanner[1]) == 1);
                        break;
                }
            }

        } catch (Exception ex) {
            // Errors are printed, not rethrown. Rows read before the failure stay applied, the
            // rest of the file is skipped, and the caller cannot tell from the return value.
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Writes the three scalar settings and every switch as name;value rows, in the format
     * readParameters reads. inPath, timeLimit, rseed, useGui and outFile are not written.
     */
    public void writeParameters(String filename) {
        PrintWriter pw;

        try {
            pw = new PrintWriter(new BufferedWriter(new FileWriter(filename)));

            pw.println("Parameter;Value");
            pw.println("cod;" + cod);
            pw.println("itWithoutImprovement;" + itWI);
            pw.println("laListSize;" + laListSize);
            // Copying and sorting the keys makes the output order alphabetical. Two files with the
            // same settings therefore come out identical, which HashMap iteration order alone does
            // not guarantee.
            List<String> paramsList = new ArrayList<>(params.keySet());
            Collections.sort(paramsList);
            for (String s : paramsList) {
                // Switches are written as 1 or 0, the inverse of the == 1 test used when reading.
                pw.printf("%s;%d", s, params.get(s) ? 1 : 0);
                pw.println();
            }

            // Closing flushes the buffered writer; without it, rows still in the buffer would
            // never reach the file.
            pw.close();
        } catch (Exception ex) {
            // As in readParameters, failures are only printed, and the caller gets no signal.
            ex.printStackTrace();
        }
    }

    /**
     * Prints to standard output. It lists only the positional arguments and the -gui, -out, -pref
     * and -rseed options, not -cod, -laList, -itWI or the switch flags.
     */
    public void printUsage() {
        System.out.println("Usage: java -jar solver.jar <path> <time_limit> [options]\n");
        System.out.println("    <path>        : Path of the .csv input and output files.");
        System.out.println("    <time_limit>  : Time limit of execution (in seconds).");
        System.out.println("");
        System.out.println("Options:");
        System.out.println("");
        System.out.println("    -gui          : Activate the graphical interface / visualization.");
        System.out.println("    -out < file>   : Path to save a copy of the solution file (csv).");
        System.out.println("    -pref < file>  : Read preferences file (csv).");
        System.out.println("    -rseed <seed> : Set the random seed to <seed>.");
        System.out.println("");
        System.out.println("Examples:");
        System.out.println("");
        System.out.println("    java -jar solver.jar data/new_normal 600");
        System.out.println("    java -jar solver.jar data/new_all_without_trailer 600 -out solution_copy.csv");
        System.out.println("");
    }
}
