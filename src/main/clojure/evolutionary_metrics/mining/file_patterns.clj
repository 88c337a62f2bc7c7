;; File name patterns used by mining. A scoped file name starts with its repository name, as in
;; `repo/src/a.clj`.
(ns evolutionary-metrics.mining.file-patterns)

(defn de-scope
  "Splits a scoped file name into [scope name]: `repo/src/a.clj` gives [\"repo\" \"src/a.clj\"];
  a name without scope gives [nil name]."
  [file-name]
  (if-let [[_ scope n] (re-matches #"([^/]+)/(.+)" file-name)]
    [scope n]
    [nil file-name]))
