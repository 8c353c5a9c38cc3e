(ns xlsx-pivot-to-csv.core
  (:require [clojure.data.csv :as csv]
            [clojure.java.io :as io]
            [clojure.xml :as xml])
  (:import (java.util.zip ZipFile)))

(defn- part [^ZipFile zip in name]
  (if-let [entry (.getEntry zip (str "xl/pivotCache/" name))]
    (xml/parse (.getInputStream zip entry))
    (throw (ex-info (str in " has no pivot table") {}))))

(defn- cell [items {:keys [tag attrs]}]
  (case tag
    :x (nth items (parse-long (:v attrs)))
    :m ""
    (:v attrs)))

(defn- children [tag element]
  (filter #(= tag (:tag %)) (:content element)))

(defn -main [& [in out]]
  (when-not out
    (throw (ex-info "usage: java -jar xlsx-pivot-to-csv.jar IN.xlsx OUT.csv" {})))
  (with-open [zip (ZipFile. in)]
    (let [fields (->> (part zip in "pivotCacheDefinition1.xml")
                      (children :cacheFields) first :content
                      (remove #(= "0" (get-in % [:attrs :databaseField]))))
          items (for [field fields]
                  (mapv #(cell nil %) (mapcat :content (children :sharedItems field))))
          records (:content (part zip in "pivotCacheRecords1.xml"))]
      (with-open [writer (io/writer out)]
        (csv/write-csv writer (cons (map #(get-in % [:attrs :name]) fields)
                                    (for [record records] (map cell items (:content record)))))))))
