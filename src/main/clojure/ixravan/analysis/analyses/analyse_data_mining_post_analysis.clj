;; Mines the repository history with `git log --numstat` into parsedevolution.csv, one row per
;; changed file of each commit: author, rev, date (yyyy-MM-dd), entity, loc-added, loc-deleted.
(ns ixravan.analysis.analyses.analyse-data-mining-post-analysis
  (:require [clojure.string :as str]
            [evolutionary-metrics.mining.git-command :as git-command]
            [ixravan.analysis.paths :as paths]
            [ixravan.util.csv :as csv]))

;; Each commit prints a header "--hash--date--author", followed by numstat lines of
;; "added<TAB>deleted<TAB>path".
(defn analyse [step-timer {:keys [analysis-path-fn repo-dir]} _project {:keys [analysis-params] :as state}]
  (let [{:keys [exit out err]} (step-timer "git log"
                                           #(git-command/run "git" (cond-> ["log" "--no-merges" "--numstat" "--date=short"
                                                                            "--pretty=format:--%h--%ad--%aN"]
                                                                     ;; A :since parameter limits the log to commits after
                                                                     ;; it.
                                                                     (:since analysis-params) (conj (str "--after=" (:since analysis-params)))
                                                                     true (conj :dir repo-dir))
                                                             {}))
        _ (when-not (zero? exit)
            ;; A failing git exits non-zero and aborts the analysis with git's stderr in the
            ;; message.
            (throw (ex-info (str "Failed to mine the Git history of " repo-dir ": " err) {:repo-dir repo-dir :exit exit})))
        loc #(if (= "-" %) 0 (parse-long %))
        rows (:rows (reduce (fn [{:keys [commit] :as acc} line]
                              (if (str/starts-with? line "--")
                                ;; The limit of 4 yields the empty string before the first "--",
                                ;; then rev, date and author. An author name containing "--" stays
                                ;; whole.
                                (let [[_ rev date author] (str/split line #"--" 4)]
                                  (assoc acc :commit {:author author :rev rev :date date}))
                                ;; Blank separator lines do not match and are skipped. The path is
                                ;; kept exactly as git prints it.
                                (if-let [[_ added deleted entity] (re-matches #"(\S+)\t(\S+)\t(.+)" line)]
                                  ;; The row takes the fields of the most recent header, which git
                                  ;; always prints before that commit's numstat lines.
                                  (update acc :rows conj (assoc commit :entity entity :loc-added (loc added) :loc-deleted (loc deleted)))
                                  acc)))
                            {:rows []}
                            (str/split-lines out)))]
    (csv/spit-csv (analysis-path-fn paths/parsed-evolution-csv)
                  {:header [:author :rev :date :entity :loc-added :loc-deleted]}
                  rows)
    ;; Only commits with at least one numstat row are counted, as are their authors.
    (assoc state
           :commits (count (distinct (map :rev rows)))
           :authors (count (distinct (map :author rows))))))
