/*
 * Deletes folder trees recursively. Files are deleted directly; each subfolder is emptied first
 * and then removed, so that deletion of the folder itself can succeed.
 */
package com.bribevik.bribevikBaoXiao.c;

import java.io.File;

public class FileUtils {

    /**
     * 删除指定的文件夹及下面包含的所有文件
     * @param filePathAndName	要删除的文件夹的所在目录
     */
    public static void deleteDirectory(String filePathAndName){
        try {
            deleteDirectoryContents(filePathAndName);
            // File.delete fails on a non-empty folder, so the contents are removed first.
            new File(filePathAndName).delete();
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }
    /**
     * 删除指定文件夹下所有文件,不包含文件夹
     * @param path	文件夹路径
     */
    public static void deleteDirectoryContents(String path) {
        File file = new File(path);

        // A missing path or a plain file is left alone.
        if (file.exists()&&file.isDirectory()){
            File temp = null;
            String[] list= file.list();//list() - 返回值是指文件夹下所有文件夹或文件名的数组
            for(int i=0;i<list.length;i++){
                if(path.endsWith(File.separator)){
                    temp=new File(path+list[i]);//temp - 指文件或文件夹
                }else{
                    temp=new File(path+File.separator+list[i]);//temp - 指文件或文件夹
                }
                if(temp.isFile()){
                    temp.delete();//如果是文件则删除，如果是文件夹则不删除
                }
                if(temp.isDirectory()){
                    // Empties the subfolder, then removes it, so only the starting folder survives
                    // deleteDirectoryContents.
                    deleteDirectoryContents(path+"/"+ list[i]);//删除文件夹里的文件
                    deleteDirectory(path+"/"+list[i]);//删除空的文件夹
                }
            }
        }
    }
}
