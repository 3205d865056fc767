/*
 * Holds one entry of the server's version list: which config file it describes and its version as
 * text, plus program type, file type and program id, which can be set but not read back.
 */
package com.jalvirex.analytics.remoteconfig;

public class ConfigFileInfo {
    private String programType;
    private String fileType;
    private String fileName;
    private String fileVersion;
    private String programId;

    public String getFileName() {
        return fileName;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
