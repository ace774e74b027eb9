/*
 * Immutable start arguments for the team module, handed by MyTeamModule.beforeStart to its router:
 * a category, whether to skip the home screen, and employee details.
 */
package com.elberex.myteam;

import com.elberex.modules.ModuleArguments;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument;

public class MyTeamModuleArguments implements ModuleArguments {

    public final String category;
    public final boolean skipHomeScreen;
    public final EmployeeDetailsArgument args;

    public MyTeamModuleArguments(String category, boolean skipHomeScreen, EmployeeDetailsArgument args) {
        this.category = category;
        this.skipHomeScreen = skipHomeScreen;
        this.args = args;
    }
}
